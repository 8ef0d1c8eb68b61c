/*
 * A non-cancelable, centred update prompt with cancel and confirm buttons wired to the caller's
 * listeners and a content text. The two overloads differ only in that the second also sets the
 * titlex text. Each call inflates a fresh layout and creates a new dialog in a static field,
 * replacing any earlier one. It returns the dialog without showing it, so the caller must call
 * show(). Dismiss or cancel clears the static field.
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
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.utils.StringUtils;

/**
 * 应用升级提示框
 */
public class UpdatePromptDialog extends Dialog {
	private static UpdatePromptDialog myPromptDialog;

	public UpdatePromptDialog(Context context, int theme) {
		super(context, theme);
	}

	public static UpdatePromptDialog show(Context context, View.OnClickListener mCancelListener, View.OnClickListener mConfirmListener, String content) {
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.update_prompt_dialog, null);
		Button mCancelBtn = (Button) view.findViewById(R.id.btn_cancel);
		mCancelBtn.setOnClickListener(mCancelListener);
		Button mConfirmBtn = (Button) view.findViewById(R.id.btn_confirm);
		mConfirmBtn.setOnClickListener(mConfirmListener);
		TextView mTextView = (TextView) view.findViewById(R.id.update_content);
		// Content that StringUtils.stringIsEmpty reports as empty is replaced by a fixed
		// placeholder, so the body is never blank.
		mTextView.setText(StringUtils.stringIsEmpty(content) ? "(无)": content);
		DisplayMetrics dm = new DisplayMetrics();
		// 85% of the display width, truncated, is used as the content view's width: a 720-pixel
		// display gives 612.
		int mWidth = (int) (context.getApplicationContext().getResources().getDisplayMetrics().widthPixels * 0.85F);
		myPromptDialog = new UpdatePromptDialog(context, R.style.FullScreenDialog);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		myPromptDialog.addContentView(view, params);
		// The back key cannot close it, so it stays open until code calls dismiss or cancel, for
		// instance from a button listener.
		myPromptDialog.setCancelable(false);
		myPromptDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return myPromptDialog;
	}

	/**
	 * @Title: show
	 * @Description: 带标题的提示框
	 * @param context
	 * @param mCancelListener
	 * @param mConfirmListener
	 * @param title
	 * @param content
	 * @return UpdatePromptDialog
	 */
	public static UpdatePromptDialog show(Context context, View.OnClickListener mCancelListener, View.OnClickListener mConfirmListener, String title, String content) {
		View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.update_prompt_dialog, null);
		TextView mTextTitle = (TextView) view.findViewById(R.id.titlex);
		// The title is set as given, with no empty check, unlike the content below.
		mTextTitle.setText(title);
		Button mCancelBtn = (Button) view.findViewById(R.id.btn_cancel);
		mCancelBtn.setOnClickListener(mCancelListener);
		Button mConfirmBtn = (Button) view.findViewById(R.id.btn_confirm);
		mConfirmBtn.setOnClickListener(mConfirmListener);
		TextView mTextView = (TextView) view.findViewById(R.id.update_content);
		mTextView.setText(StringUtils.stringIsEmpty(content) ? "(无)": content);
		DisplayMetrics dm = new DisplayMetrics();
		int mWidth = (int) (context.getApplicationContext().getResources().getDisplayMetrics().widthPixels * 0.85F);
		myPromptDialog = new UpdatePromptDialog(context, R.style.FullScreenDialog);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		myPromptDialog.addContentView(view, params);
		myPromptDialog.setCancelable(false);
		myPromptDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return myPromptDialog;
	}

	@Override
	public void cancel() {
		super.cancel();
		// Clearing the static reference lets a later show start fresh and stops holding this
		// dialog and its Context.
		myPromptDialog = null;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		myPromptDialog = null;
	}
}
