/*
 * Settings screen that displays the external cache size, clears that cache, opens the about and
 * feedback screens, and lets a signed-in customer log out. onCreate runs BaseActivity's hooks in
 * the order initData, initView, initViewData, initEvent, so the size string exists before initView
 * writes it into mCacheTv. Clearing shows a progress dialog and posts a delayed message; its
 * handler hides the dialog and reads the size again.
 */
package com.norlaza.itp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.utils.DataCleanManager;
import com.norlaza.itp.utils.StringUtils;

/**
 * 设置界面
 * */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

	/** 返回 */
	private ImageButton mHeadBackIBtn;

	/** 标题 */
	private TextView mHeadTitleTv;
	/** 缓存大小 */
	private TextView mCacheTv;

	/** 关于 */
	private LinearLayout mAboutLl;

	/** 反馈 */
	private LinearLayout mFeedBackLl;

	/** 删除缓存 */
	private LinearLayout mDeleteLl;

	/** 缓存大小 */
	private String cacheSize;

	/** 退出登录 */
	private TextView mButtonTv;

	/** 删除成功 */
	private static final int CLEAN_FINISHED = 1;

	/** 主线程回调 */
	private Handler mHandler = new Handler() {
		// Recomputes the displayed size from the cache directory instead of writing a fixed value,
		// so whatever remains after cleaning is shown.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CLEAN_FINISHED:
				hideProgressDialog();
				mCacheTv.setText(DataCleanManager
						.getFormatSize(getExternalCacheDir()));
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		initData();
		initView();
		initViewData();
		initEvent();
	}

	@Override
	protected void initData() {
		cacheSize = DataCleanManager.getFormatSize(getExternalCacheDir());
	}

	@Override
	protected void initView() {
		mHeadBackIBtn = (ImageButton) findViewById(R.id.iv_head_back);
		mHeadTitleTv = (TextView) findViewById(R.id.tv_head_title);
		mCacheTv = (TextView) findViewById(R.id.tv_cache);
		mCacheTv.setText(cacheSize);
		mHeadTitleTv.setText("设置");
		mAboutLl = (LinearLayout) findViewById(R.id.ll_about);
		mFeedBackLl = (LinearLayout) findViewById(R.id.ll_feedback);
		mDeleteLl = (LinearLayout) findViewById(R.id.ll_delete);
		mButtonTv = (TextView) findViewById(R.id.tv_button);
		// The logout button is shown only when a customer id is stored; StringUtils.stringIsEmpty
		// decides what counts as empty.
		if(StringUtils.stringIsEmpty(ConfigManager.instance().getCustomerId())){
			mButtonTv.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initViewData() {
	}

	@Override
	protected void initEvent() {
		mDeleteLl.setOnClickListener(this);
		mHeadBackIBtn.setOnClickListener(this);
		mFeedBackLl.setOnClickListener(this);
		mAboutLl.setOnClickListener(this);
		mButtonTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are dispatched by comparing the view reference against each field, matching the
		// five views registered in initEvent.
		if (v == mDeleteLl) {
			showProgressDialog("正在删除...");
			DataCleanManager.cleanExternalCache(this);
			// The refresh runs a fixed 1000 ms after cleanExternalCache returns, and the dialog
			// stays up until then.
			mHandler.sendMessageDelayed(mHandler.obtainMessage(CLEAN_FINISHED),
					1000);
		} else if (v == mHeadBackIBtn) {
			finish();
		} else if (v == mFeedBackLl) {
			Intent intent = new Intent(this, FeedBackActivity.class);
			startActivity(intent);
		} else if (v == mAboutLl) {
			Intent intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
		} else if (v == mButtonTv) {
			// Logging out only clears the stored customer id and closes the screen; nothing else
			// is reset here.
			ConfigManager.instance().setCustomerId("");
			finish();
		}
	}

}
