/*
 * Registers a user from a phone number and password. onClick checks the input and sends a request
 * carrying the phone, device id, the MD5 of the password and bsType. The reply arrives in notify
 * and is posted to mHandler. On success the credentials are stored in ConfigManager, RESULT_OK is
 * set and the screen closes; on failure the server message is shown.
 */
package com.norlaza.itp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener, IRequestListener {
	public final static int HANDLER_REGISTER_SUCCESS = 1;
	public final static int HANDLER_REGISTER_FAIL = 2;
	public final static String USER_REGISTER_REQUEST = "user_register_request";
	private ImageView mHeadBackIBtn;
	private TextView mHeadTitleTv;
	private EditText mPhoneEt, mPasswdEt;
	private Button mRegisterBtn;
	private String mUserPhone, mUserPwd;
	private String bsType = "0";// 用户类型，默认"0"

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// initData runs before the views exist because it reads only the launching intent.
		initData();
		initView();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {
		// A missing or empty extra overwrites the field default, so "0" is assigned again
		// explicitly.
		bsType = getIntent().getStringExtra("bsType");
		if(StringUtils.stringIsEmpty(bsType)){
			bsType = "0";
		}
	}

	@Override
	protected void initView() {
		mHeadBackIBtn = (ImageView) findViewById(R.id.iv_head_back);
		mHeadTitleTv = (TextView) findViewById(R.id.tv_head_title);

		mPhoneEt = (EditText) findViewById(R.id.et_user_phone);
		mPasswdEt = (EditText) findViewById(R.id.et_user_passwd);
		mRegisterBtn = (Button) findViewById(R.id.btn_register);
	}

	@Override
	protected void initViewData() {
	}

	@Override
	protected void initEvent() {
		mHeadBackIBtn.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mRegisterBtn) {
			mUserPhone = mPhoneEt.getText().toString();
			mUserPwd = mPasswdEt.getText().toString();
			// The phone is checked first, then a password length of at least 6. A valid phone with
			// "12345" gets the length toast, and the dialog and request start only when both
			// checks pass.
			if (!StringUtils.isMobileNO(mUserPhone)) {
				ToastUtil.show(RegisterActivity.this, "请输入正确的手机号码！");
			} else if (StringUtils.stringIsEmpty(mUserPwd) || mUserPwd.length() < 6) {
				ToastUtil.show(RegisterActivity.this, "密码长度不能小于6位！");
			} else {
				showProgressDialog("用户注册中...");
				Map<String, String> map = new HashMap<String, String>();
				map.put("Login_id", mUserPhone);
				map.put("Login_vice_id", APPUtils.getDeviceId(RegisterActivity.this));
				// The request carries the MD5 of the typed password, not the text itself.
				map.put("password", MD5.GetMD5Code(mUserPwd));
				map.put("bsType", bsType);
				DataRequest.instance().request(Urls.getRegisterUrl(), RegisterActivity.this, HttpRequest.POST_JSON, USER_REGISTER_REQUEST,
						new ResultHandler(), APPUtils.getRequestParam(RegisterActivity.this, map));
			}
		} else if (v == mHeadBackIBtn) {
			finish();
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_REGISTER_SUCCESS:
				// The phone is stored under both customer-id setters along with the password as
				// typed. setResult tells the launching screen that registration succeeded.
				ConfigManager.instance().setCustomerId2(mUserPhone);
				ConfigManager.instance().setCustomerId(mUserPhone);
				ConfigManager.instance().setUserPwd(mUserPwd);
				ToastUtil.show(RegisterActivity.this, msg.obj.toString());
				setResult(RESULT_OK);
				finish();
				break;
			case HANDLER_REGISTER_FAIL:
				ToastUtil.show(RegisterActivity.this, msg.obj.toString());
				break;
			}
		}
	};

	@Override
	public void notify(String action, String resultCode, String resultMsg, Object obj) {
		// The progress dialog is hidden for every reply; resultMsg is the toast text in both
		// branches.
		hideProgressDialog();
		if (USER_REGISTER_REQUEST.equals(action)) {
			if ("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_REGISTER_SUCCESS, resultMsg));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(HANDLER_REGISTER_FAIL, resultMsg));
			}
		}
	}
}
