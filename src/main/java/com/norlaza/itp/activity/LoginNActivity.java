/*
 * Offers three ways to sign in on one screen: phone number and password, QQ, and WeChat. The phone
 * path checks the input and posts a JSON login request. Its reply passes through notify to
 * mHandler, which saves the credentials and swaps the form for a logged-in view instead of closing
 * the screen. The QQ and WeChat paths use the Umeng social service. login requests OAuth, and a
 * non-empty uid starts getUserInfo, which stores the nickname as the customer id and records the
 * platform in FLAG_LOGIN. The logout tap reads FLAG_LOGIN to revoke the matching authorization,
 * clears the customer id and restarts this screen to bring the form back.
 */
package com.norlaza.itp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlaza.itp.R;
import com.norlaza.itp.http.DataRequest;
import com.norlaza.itp.http.HttpRequest;
import com.norlaza.itp.http.IRequestListener;
import com.norlaza.itp.json.ResultHandler;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.utils.MD5;
import com.norlaza.itp.utils.StringUtils;
import com.norlaza.itp.utils.ToastUtil;
import com.norlaza.itp.utils.Urls;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginNActivity extends BaseActivity implements View.OnClickListener,
		IRequestListener {
	public static final String USER_LOGIN_REQUEST = "user_login_request";
	/** 登录成功 */
	public static final int HANDLER_LOGIN_SUCCESS = 1;
	/** 登录失败 */
	public static final int HANDLER_LOGIN_FAIL = 2;
	/** 后台标志 */
	private String bsType = "0";

	private EditText mPhoneEt, mPasswdEt;
	private ImageView user_headPic, qq, weixin, addImage;
	private TextView register, login, Third_party_login, addText, logout;
	private EditText username, userpassword;
	private TextView mLoginTv, mForgetTv, mRegisterTv;
	/**
	 * Chooses which info keys getUserInfo reads: the QQ names when true, the WeChat names
	 * otherwise. It is set on a QQ tap, and nothing here sets it back to false.
	 */
	private boolean flag_qq = false;
	private ImageButton mHeadBackIBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loginn);
		// ConfigManager is initialised here, before any other call on it from this screen.
		ConfigManager.instance().init(this);
		initData();
		initView();
		initViewData();
		initEvent();
		// qq登录
		qq = (ImageView) findViewById(R.id.qq);
		// 微信
		weixin = (ImageView) findViewById(R.id.weixin);
		// 输入用户名
		username = (EditText) findViewById(R.id.username);
		// 输入密码
		userpassword = (EditText) findViewById(R.id.userpassword);
		// 登录
		login = (TextView) findViewById(R.id.login);
		// 注册
		register = (TextView) findViewById(R.id.register);
		// 第三方
		Third_party_login = (TextView) findViewById(R.id.Third_party_login);
		
		addImage = (ImageView) findViewById(R.id.addImage);
		addText = (TextView) findViewById(R.id.addText);
		logout = (TextView) findViewById(R.id.logout);
		user_headPic = (ImageView) findViewById(R.id.user_headPic);
		// The QQ and WeChat handlers are added to the social SDK here, before any tap can start a
		// login on those platforms.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		UMWXHandler wxHandler = new UMWXHandler(this,
				"YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
		wxHandler.setRefreshTokenAvailable(false);
		qqSsoHandler.addToSocialSDK();
		wxHandler.addToSocialSDK();
		// Listeners are set here because initEvent is empty and the views are only looked up in
		// onCreate.
		login.setOnClickListener(this);
		register.setOnClickListener(this);
		user_headPic.setOnClickListener(this);
		logout.setOnClickListener(this);
		qq.setOnClickListener(this);
		weixin.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		bsType = getIntent().getStringExtra("bsType");
		if (StringUtils.stringIsEmpty(bsType)) {
			bsType = "0";
		}
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initViewData() {

	}

	@Override
	protected void initEvent() {
	}

	private String mUserPhone;
	private String mUserPwd;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Social service behind OAuth, user info and revocation; it is created with the instance, so
	 * it already exists when onCreate runs.
	 */
	public UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");
	
	@Override
	public void onClick(View v) {
		 if (v == register) {
			Intent intent = new Intent(this, RegisterActivity.class);
			intent.putExtra("bsType", "1");
			startActivity(intent);
		} else if (v == user_headPic) {
			finish();
		} else if (v ==logout) {
			// FLAG_LOGIN holds "qq" or "weixin" as written by getUserInfo. Any other value skips
			// revocation, but the customer id is still cleared.
			if ("qq".equals(ConfigManager.instance().getFLAG_LOGIN())) {
				logout(SHARE_MEDIA.QQ);
				ConfigManager.instance().setFLAG_LOGIN("");
			} else if("weixin".equals(ConfigManager.instance().getFLAG_LOGIN())){
				logout(SHARE_MEDIA.WEIXIN);
				ConfigManager.instance().setFLAG_LOGIN("");
			}
			ConfigManager.instance().setCustomerId("");
			// Finishing and then starting a fresh copy restores the form widgets that a successful
			// login hid.
			finish();
			startActivity(new Intent(LoginNActivity.this, LoginNActivity.class));
		}else if (v == qq) {
			login(SHARE_MEDIA.QQ);
			// Only the QQ tap sets the flag; a WeChat tap leaves it as it was.
			flag_qq = true;
		} else if (v == weixin) {
			login(SHARE_MEDIA.WEIXIN);
		} else if (v == login) {
			mUserPhone = username.getText().toString();
			mUserPwd = userpassword.getText().toString();
			// A valid mobile number and a password of at least six characters are required, so
			// "12345" is refused.
			if (!StringUtils.isMobileNO(mUserPhone)) {// 手机号码为空或格式不对
				ToastUtil.show(this, "请输入正确的手机号码！");
				return;
			} else if (StringUtils.stringIsEmpty(mUserPwd)
					|| mUserPwd.length() < 6) {
				ToastUtil.show(this, "密码长度不能小于6位！");
				return;
			}
			showProgressDialog("用户登录中...");
			Map<String, String> map = new HashMap<String, String>();
			map.put("loginAccount", mUserPhone);
			map.put("password", MD5.GetMD5Code(mUserPwd));
			map.put("loginType", "Android");
			map.put("appVersion", APPUtils.getVersionName(this));
			map.put("osVersion", Build.VERSION.RELEASE);
			map.put("deviceID", APPUtils.getDeviceId(this));
			map.put("deviceModel", Build.MODEL);
			map.put("macAddress", APPUtils.getDeviceId(this));
			map.put("resolution", APPUtils.getResolution(this));
			map.put("bsType", bsType);
			// The reply arrives in notify tagged with USER_LOGIN_REQUEST.
			DataRequest.instance().request(Urls.getLoginUrl(), this,
					HttpRequest.POST_JSON, USER_LOGIN_REQUEST,
					new ResultHandler(), APPUtils.getRequestParam(this, map));
		}
	}

	/**
	 * 授权。如果授权成功，则获取用户信息
	 */
	private void login(final SHARE_MEDIA platform) {
		// onStart, onError and onCancel do nothing, so a failed or cancelled authorization gives
		// no feedback. Only an empty uid in onComplete shows a toast.
		mController.doOauthVerify(getActivity(), platform,
				new SocializeListeners.UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						// 获取uid
						String uid = value.getString("uid");
						// A non-empty uid starts the user-info request and hides the form and both
						// platform buttons at once, without waiting for that request to return.
						if (!TextUtils.isEmpty(uid)) {
							// uid不为空，获取用户信息
							getUserInfo(platform);
							qq.setVisibility(View.GONE);

							weixin.setVisibility(View.GONE);

							username.setVisibility(View.GONE);

							userpassword.setVisibility(View.GONE);

							login.setVisibility(View.GONE);

							register.setVisibility(View.GONE);

							Third_party_login.setVisibility(View.GONE);

						} else {
							Toast.makeText(getActivity(), "授权失败...",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
					}
				});
	}

	/**
	 * Supplies this activity as the Context for the SDK calls and toasts inside the anonymous
	 * listeners, where "this" would be the listener.
	 */
	private Context getActivity() {
		  return this;  
	}

	/**
	 * 获取授权平台的用户信息
	 */
	private void getUserInfo(SHARE_MEDIA platform) {
		mController.getPlatformInfo(getActivity(), platform,
				new SocializeListeners.UMDataListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						// A null info map leaves the screen unchanged; the status value is not
						// checked.
						if (info != null) {
							// For QQ the name comes from screen_name and the image from
							// profile_image_url; for WeChat they come from nickname and
							// headimgurl. In both cases the name becomes the customer id and the
							// label text, and the image loads into addImage.
							if (flag_qq) {

								Log.i("AAA", info.toString());
								ConfigManager.instance().setCustomerId(
										info.get("screen_name").toString());

								addImage.setVisibility(View.VISIBLE);
								addText.setVisibility(View.VISIBLE);
								logout.setVisibility(View.VISIBLE);
								imageLoader.displayImage(info.get(
										"profile_image_url").toString(),
										addImage);
								addText.setText(ConfigManager.instance()
										.getCustomerId());
								// A later logout tap reads this value to pick which platform's
								// authorization to revoke.
								ConfigManager.instance().setFLAG_LOGIN("qq");
							} else {
								Log.i("AAA", info.toString());
								ConfigManager.instance().setCustomerId(
										info.get("nickname").toString());

								addImage.setVisibility(View.VISIBLE);
								addText.setVisibility(View.VISIBLE);
								logout.setVisibility(View.VISIBLE);
								imageLoader.displayImage(info.get("headimgurl")
										.toString(), addImage);
								addText.setText(ConfigManager.instance()
										.getCustomerId());
								ConfigManager.instance().setFLAG_LOGIN("weixin");
							}
						}
					}
				});
	}

	/**
	 * 删除授权
	 */
	private void logout(final SHARE_MEDIA platform) {
		mController.deleteOauth(getActivity(), platform,
				new SocializeListeners.SocializeClientListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, SocializeEntity entity) {
						// Status 200 keeps the success text; any other status, for example 500,
						// gives the failure text ending in "[500]".
						String showText = "解除" + platform.toString() + "平台授权成功";
						if (status != 200) {
							showText = "解除" + platform.toString() + "平台授权失败["
									+ status + "]";
						}
						Toast.makeText(getActivity(), showText,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Created with the activity, so it is bound to the main thread, and results from notify reach
	 * the views there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_LOGIN_SUCCESS:
				ConfigManager.instance().setCustomerId(mUserPhone);
				ConfigManager.instance().setCustomerId2(mUserPhone);
				// The password is stored as typed, not in the MD5 form that was sent.
				ConfigManager.instance().setUserPwd(mUserPwd);
				ToastUtil.show(LoginNActivity.this, msg.obj.toString());
				// Success does not finish this screen: the form is hidden and the phone number is
				// shown beside the logout link.
				LoginNActivity.this.setResult(RESULT_OK);
				qq.setVisibility(View.GONE);

				weixin.setVisibility(View.GONE);

				username.setVisibility(View.GONE);

				userpassword.setVisibility(View.GONE);

				login.setVisibility(View.GONE);

				register.setVisibility(View.GONE);

				Third_party_login.setVisibility(View.GONE);
				
				logout.setVisibility(View.VISIBLE);
				addText.setVisibility(View.VISIBLE);
				addText.setText(mUserPhone);
				ConfigManager.instance().setCustomerId(mUserPhone);
				break;
			case HANDLER_LOGIN_FAIL:
				ToastUtil.show(LoginNActivity.this, msg.obj.toString());
				break;
			}
		}
	};

	@Override
	public void notify(String action, String resultCode, String resultMsg,
			Object obj) {
		hideProgressDialog();
		if (USER_LOGIN_REQUEST.equals(action)) {
			// Only "000000" takes the success branch; every other code, null included, shows
			// resultMsg as a failure toast.
			if ("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_LOGIN_SUCCESS,
						resultMsg));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_LOGIN_FAIL,
						resultMsg));
			}
		}
	}

}
