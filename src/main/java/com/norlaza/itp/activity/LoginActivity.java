/*
 * Lets a user sign in with a mobile number and password. onClick checks the input, hashes the
 * password with MD5 and posts a JSON login request with device details, naming this activity as
 * the listener. The reply comes back through notify, which closes the progress dialog and passes
 * the message to mHandler. On success the handler saves the number and password in ConfigManager,
 * returns RESULT_OK and closes the screen. onResume fills both fields from those saved values each
 * time the screen returns.
 */
package com.norlaza.itp.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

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

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, IRequestListener {
	/**
	 * Action tag sent with the request and matched in notify, so replies tagged with any other
	 * action are ignored.
	 */
	public static final String USER_LOGIN_REQUEST = "user_login_request";
	/** 登录成功 */
	public static final int HANDLER_LOGIN_SUCCESS = 1;
	/** 登录失败 */
	public static final int HANDLER_LOGIN_FAIL = 2;
	/**后台标志*/
	private String bsType = "0";

	private EditText mPhoneEt, mPasswdEt;

	private TextView mLoginTv, mForgetTv, mRegisterTv;

	private ImageButton mHeadBackIBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initData();
		// initView has to run before initEvent, which attaches listeners to the views that
		// initView looks up.
		initView();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {
		// A missing or empty bsType extra falls back to "0"; the value is sent unchanged as the
		// bsType login field.
		bsType = getIntent().getStringExtra("bsType");
		if(StringUtils.stringIsEmpty(bsType)){
			bsType = "0";
		}
	}

	@Override
	protected void initView() {
		mHeadBackIBtn = (ImageButton) findViewById(R.id.iv_head_back);
		mPhoneEt = (EditText) findViewById(R.id.et_phone);
		mPasswdEt = (EditText) findViewById(R.id.et_passwd);
		mLoginTv = (TextView) findViewById(R.id.tv_login);
		mForgetTv = (TextView) findViewById(R.id.tv_forget);
		mRegisterTv = (TextView) findViewById(R.id.tv_register);
	}

	@Override
	protected void initViewData() {

	}

	@Override
	protected void initEvent() {
		mLoginTv.setOnClickListener(this);
		mForgetTv.setOnClickListener(this);
		mRegisterTv.setOnClickListener(this);
		mHeadBackIBtn.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Values saved by the success handler reappear here, so the last successful login is shown
		// pre-filled.
		mPhoneEt.setText(ConfigManager.instance().getCustomerId2());
		mPasswdEt.setText(ConfigManager.instance().getUserPwd());
	}

	private String mUserPhone;
	private String mUserPwd;

	@Override
	public void onClick(View v) {
		if (v == mHeadBackIBtn) {
			finish();
		} else if (v == mRegisterTv) {
			Intent intent = new Intent(this, RegisterActivity.class);
			// Registration is always opened with bsType "1", whatever value this screen received.
			intent.putExtra("bsType", "1");
			startActivity(intent);
		} else if (v == mLoginTv) {
			// Kept in fields because mHandler reads them only when the reply arrives, so they hold
			// the values from the latest tap.
			mUserPhone = mPhoneEt.getText().toString();
			mUserPwd = mPasswdEt.getText().toString();
			if (!StringUtils.isMobileNO(mUserPhone)) {// 手机号码为空或格式不对
				ToastUtil.show(this, "请输入正确的手机号码！");
				return;
			} else if (StringUtils.stringIsEmpty(mUserPwd) || mUserPwd.length() < 6) {
				ToastUtil.show(this, "密码长度不能小于6位！");
				return;
			} 
			showProgressDialog("用户登录中...");
			Map<String, String> map = new HashMap<String, String>();
			map.put("loginAccount", mUserPhone);
			// Only the MD5 form of the password goes into the request; the plain text stays in
			// mUserPwd.
			map.put("password", MD5.GetMD5Code(mUserPwd));
			map.put("loginType", "Android");
			map.put("appVersion", APPUtils.getVersionName(this));
			map.put("osVersion", Build.VERSION.RELEASE);
			map.put("deviceID", APPUtils.getDeviceId(this));
			map.put("deviceModel", Build.MODEL);
			map.put("macAddress", APPUtils.getDeviceId(this));
			map.put("resolution", APPUtils.getResolution(this));
			map.put("bsType", bsType);
			DataRequest.instance().request(Urls.getLoginUrl(), this, HttpRequest.POST_JSON, USER_LOGIN_REQUEST,
						new ResultHandler(), APPUtils.getRequestParam(this, map));
		}

	}

	@Override
	public void notify(String action, String resultCode, String resultMsg, Object obj) {
		hideProgressDialog();
		if (USER_LOGIN_REQUEST.equals(action)) {
			// Only the code "000000" takes the success branch; any other code, null included,
			// shows resultMsg as a failure toast.
			if ("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_LOGIN_SUCCESS, resultMsg));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_LOGIN_FAIL, resultMsg));
			}
		}
	}

	/**
	 * Created together with the activity, so it is bound to the main thread; the toast and finish
	 * run there whatever thread notify is called on.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_LOGIN_SUCCESS:
				ConfigManager.instance().setCustomerId(mUserPhone);
				ConfigManager.instance().setCustomerId2(mUserPhone);
				// The password is saved exactly as typed, and that is the value onResume puts back
				// into the field.
				ConfigManager.instance().setUserPwd(mUserPwd);
				ToastUtil.show(LoginActivity.this, msg.obj.toString());
				// A caller that started this screen for a result receives RESULT_OK.
				LoginActivity.this.setResult(RESULT_OK);
				finish();
				break;
			case HANDLER_LOGIN_FAIL:
				ToastUtil.show(LoginActivity.this, msg.obj.toString());
				break;
			}
		}
	};
}
