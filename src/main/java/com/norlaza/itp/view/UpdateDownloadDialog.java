/*
 * A non-cancelable, centred dialog holding a progress bar, a percentage label and a cancel button
 * whose listener the caller supplies. The static show only builds and returns the dialog, so the
 * caller must call show() on it. While it is open, the caller feeds percentages through
 * setProgress.
 */
package com.norlaza.itp.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norlaza.itp.R;

/**
 * 显示应用下载进度
 */
public class UpdateDownloadDialog extends Dialog {
	/**
	 * Static fields hold the last shown dialog's views, so setProgress on any instance updates the
	 * most recent one. They are cleared when the dialog is dismissed or cancelled.
	 */
	private static UpdateDownloadDialog myProgressDialog;
	private static ProgressBar progressBar;
	private static TextView mProgressTv;
	public UpdateDownloadDialog(Context context, int theme) {
		super(context, theme);
	}

	public static UpdateDownloadDialog show(Context context, View.OnClickListener mCancelListener) {

		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.update_download_dialog, null);
		progressBar = (ProgressBar) view.findViewById(R.id.progressbar_updown);
		Button mCancelBtn = (Button) view.findViewById(R.id.btn_cancel);
		mProgressTv = (TextView) view.findViewById(R.id.tv_progress);
		// The bar's range is 0 to 100, so setProgress expects a percentage.
		progressBar.setMax(100);
		mCancelBtn.setOnClickListener(mCancelListener);
		DisplayMetrics dm = new DisplayMetrics();
		// 85% of the display width, truncated: a 1080-pixel display gives 918 pixels.
		int mWidth = (int) (context.getApplicationContext().getResources().getDisplayMetrics().widthPixels * 0.85F);
		myProgressDialog = new UpdateDownloadDialog(context, R.style.FullScreenDialog);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		myProgressDialog.addContentView(view, params);
		myProgressDialog.setCancelable(false);
		myProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return myProgressDialog;
	}
	
	/**
	 * Writes to the static views, so call it only after show and before dismiss, which nulls them.
	 * A value of 42 fills the bar to 42 and shows "42%".
	 */
	public void setProgress(int value) {
		progressBar.setProgress(value);
		mProgressTv.setText(value + "%");
	}

	@Override
	public void cancel() {
		super.cancel();
		myProgressDialog = null;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		myProgressDialog = null;
		progressBar = null;
		mProgressTv = null;
	}
}
