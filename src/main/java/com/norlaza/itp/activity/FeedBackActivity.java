/*
 * Sends the text the user types as feedback to the server. The submit tap checks that the text is
 * not empty, builds the request fields and shows a progress dialog. notify hides the dialog and
 * posts the result to mHandler. There the server's message is toasted, and the page closes only on
 * success.
 */
package com.norlaza.itp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.norlaza.itp.utils.StringUtils;
import com.norlaza.itp.utils.ToastUtil;
import com.norlaza.itp.utils.Urls;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 意见反馈页面
 *
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener,
        IRequestListener {
	private ImageView mHeadBackIBtn;
	private EditText mEditText;
	private TextView mButtonTv;

	// 意见反馈请求
	private static final String FEEDBACKACTIVITY_REQUEST = "feedbackactivity_request";
	/**
	 * Message codes posted from notify; both carry the server's resultMsg as obj.
	 */
	private static final int HANDLER_REQUEST_SUCCESS = 1;
	private static final int HANDLER_REQUEST_FAIL = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_feedback);
		initData();
		initView();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		mHeadBackIBtn = (ImageView) findViewById(R.id.user_headPic);
		mEditText = (EditText) findViewById(R.id.edt_feedback);
		mButtonTv = (TextView) findViewById(R.id.tv_button);
	}

	@Override
	protected void initViewData() {
	}

	@Override
	protected void initEvent() {
		mHeadBackIBtn.setOnClickListener(this);
		mButtonTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mHeadBackIBtn) {
			this.finish();
		} else if (v == mButtonTv) {
			String content = mEditText.getText().toString();
			if (StringUtils.stringIsEmpty(content)) {
				ToastUtil.show(this, "反馈内容不能为空！");
			} else {

				// The device id stands in when there is no customer id, so anonymous users can
				// still send feedback.
				String mCustomerId = ConfigManager.instance().getCustomerId();
				if (StringUtils.stringIsEmpty(mCustomerId)) {
					// 获取设备号
					mCustomerId = APPUtils.getDeviceId(this);
				}

				Map<String, String> map = new HashMap<String, String>();
				map.put("customerId", mCustomerId);
				map.put("advice", content);
				map.put("mobilePhone", StringUtils.isMobileNO(mCustomerId) ? mCustomerId : "");
				map.put("appVersion", APPUtils.getVersionName(this));

				showProgressDialog("意见反馈中...");
				// ResultHandler parses the reply; the action tag lets notify ignore replies meant
				// for other requests.
				String json = APPUtils.getRequestParam(this, map);
				DataRequest.instance().request(Urls.getFeedbackUrl(), this,
						HttpRequest.POST_JSON, FEEDBACKACTIVITY_REQUEST,
						new ResultHandler(), json);
			}
		}
	}

	@Override
	public void notify(String action, String resultCode, String resultMsg,
			Object obj) {
		hideProgressDialog();
		if (FEEDBACKACTIVITY_REQUEST.equals(action)) {
			// "000000" is the only success code; the same message text is shown either way, but
			// only success finishes the activity.
			if ("000000".equals(resultCode)) {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_REQUEST_SUCCESS, resultMsg));
			} else {
				mHandler.sendMessage(mHandler.obtainMessage(
						HANDLER_REQUEST_FAIL, resultMsg));
			}
		}
	}

	/**
	 * 消息处理
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HANDLER_REQUEST_SUCCESS:
				ToastUtil.show(FeedBackActivity.this, msg.obj.toString());
				FeedBackActivity.this.finish();
				break;
			case HANDLER_REQUEST_FAIL:
				ToastUtil.show(FeedBackActivity.this, msg.obj.toString());
				break;
			}
		}
	};

}
