/*
 * Shows the splash layout, then posts mToMain on mHandler with a 1500 ms delay; mToMain opens
 * NewMainActivity and finishes the splash. onDestroy cancels the pending runnable, and the init
 * overrides are left empty.
 */
package com.norlaza.itp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.norlaza.itp.R;

/**
 * 启动画面：停留片刻后进入首页
 */
public class SplashActivity extends BaseActivity {

	/** 启动画面停留时间 */
	private static final long SPLASH_DELAY = 1500L;

	private Handler mHandler = new Handler();

	private Runnable mToMain = new Runnable() {
		@Override
		public void run() {
			startActivity(new Intent(SplashActivity.this, NewMainActivity.class));
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		mHandler.postDelayed(mToMain, SPLASH_DELAY);
	}

	@Override
	protected void onDestroy() {
		// Leaving within the delay, for example by pressing back, removes the pending runnable so
		// the main page is not opened afterwards.
		mHandler.removeCallbacks(mToMain);
		super.onDestroy();
	}

	@Override
	protected void initData() {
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
}
