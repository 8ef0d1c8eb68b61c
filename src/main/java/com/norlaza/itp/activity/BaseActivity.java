/*
 * Abstract base that holds one ProgressDialog shared by show and hide. Both methods post their
 * work through runOnUiThread, so any thread may call them in any order. The dialog is made on
 * first show and then reused, with only its message replaced.
 */
package com.norlaza.itp.activity;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 页面基类：子类在自己的 onCreate 里按需调用四个初始化方法（这里不调用）；
 * 提供进度框，hideProgressDialog 可在请求线程里调用，没有进度框时什么也不做。
 */
public abstract class BaseActivity extends Activity {

	private ProgressDialog mProgressDialog;

	protected abstract void initData();

	protected abstract void initView();

	protected abstract void initViewData();

	protected abstract void initEvent();

	public void showProgressDialog(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Skips showing once the activity is finishing, so no dialog is put on a window
				// that is going away.
				if (isFinishing()) {
					return;
				}
				// Lazily made once per activity; later calls reuse it and just swap the message.
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialog(BaseActivity.this);
				}
				mProgressDialog.setMessage(message);
				mProgressDialog.show();
			}
		});
	}

	public void hideProgressDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so a visible dialog is not left attached to the
		// destroyed window.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}
}
