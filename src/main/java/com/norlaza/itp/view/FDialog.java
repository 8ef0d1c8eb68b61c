/*
 * Static helpers that build and show the app's custom dialogs. Each helper inflates a layout into
 * a new Dialog, wires its buttons to a listener interface supplied by the caller, sizes the window
 * from the screen width and returns the dialog after showing it. The centred confirm box takes
 * three quarters of the screen width. The save, share and route sheets span the full width, sit at
 * the bottom and animate with dialogAnim. Most buttons dismiss the dialog before calling back, but
 * the share buttons call back first.
 */
package com.norlaza.itp.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.utils.APPUtils;
import com.norlaza.itp.utils.StringUtils;

/**
 * 提示信息框工具类
 */
public class FDialog {
	
	/**
	 * Value of Message.what that showPublishSuccessView posts to the caller's Handler.
	 */
	private static final int PUBLISHED_SUCCESS = 0x0011;

	/**
	 * @Title: showAlertView
	 * @Description: 显示是否操作自定Btn提示框
	 * @param mContext
	 * @param title
	 * @param message
	 * @param listener
	 * @return Dialog
	 */
	public static Dialog showAlertView(Context mContext, String title, String message,
			final OnAlertViewClickListener listener) {
		final Dialog dialog = new Dialog(mContext, R.style.alertView);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_confirm_dialog, null);
		// Only outside taps are blocked. The dialog stays cancelable, so the back key can close it
		// without calling either listener method.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		TextView mDialogTitleTv = (TextView) view.findViewById(R.id.tv_dialogTitle);
		TextView mDialogContentTv = (TextView) view.findViewById(R.id.tv_dialogContent);
		Button mConfirmBtn = (Button) view.findViewById(R.id.btn_confirm);
		Button mCancelBtn = (Button) view.findViewById(R.id.btn_cancel);
		mDialogTitleTv.setText(title);
		mDialogContentTv.setText(message);
		// An empty title or message hides its view entirely instead of leaving a blank line. The
		// text is still set first, so making the view visible later would display it.
		if(StringUtils.stringIsEmpty(title)) {mDialogTitleTv.setVisibility(View.GONE);}
		if(StringUtils.stringIsEmpty(message)) {mDialogContentTv.setVisibility(View.GONE);}
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is already dismissed when confirm() runs. The listener is called
				// without a null check, so it must be non-null.
				dialog.dismiss();
				listener.confirm();
			}
		});
		
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.cancel();
			}
		});

		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// Integer math with the multiply first keeps the fraction: a 1080-pixel-wide screen gives
		// 1080*3/4 = 810 pixels.
		lp.width = APPUtils.getScreenWidth(mContext) * 3 / 4;
		// Changes to lp take effect only once written back with setAttributes.
		mWindow.setAttributes(lp);

		dialog.show();
		return dialog;
	}

	/**
	 * Callback for showAlertView: confirm() for the confirm button and cancel() for the cancel
	 * button, each after the dialog has closed.
	 */
	public interface OnAlertViewClickListener {
		public void confirm();
		public void cancel();
	}

	/**
	 * @Title: showPublishSuccessView
	 * @Description: 显示发布成功提示框，1秒后通知Handler
	 * @param mContext
	 * @param mHandler
	 * @return Dialog
	 */
	public static Dialog showPublishSuccessView(Context mContext, final Handler mHandler) {
		final Dialog dialog = new Dialog(mContext, R.style.alertView);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.layout_publish_success, null);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
		// The message is posted 1000 ms after show. This method never dismisses the dialog, so the
		// Handler's owner closes it through the returned reference, or the user closes it with the
		// back key.
		mHandler.sendMessageDelayed(mHandler.obtainMessage(PUBLISHED_SUCCESS), 1000);
		return dialog;
	}
	
	/**
	 * @Title: showSaveAlertDialog
	 * @Description: 显示自定义是否保存
	 * @param mContext
	 * @param listener
	 * @return Dialog
	 */
	public static Dialog showSaveAlertDialog(Context mContext,
			final OnSaveClickListener listener) {
		final Dialog dialog = new Dialog(mContext, R.style.DialogStyle);
		// The back key cannot close this sheet; only its three buttons do.
		dialog.setCancelable(false);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popup_save_promot, null);
		dialog.setContentView(view);
		TextView mCancelTv = (TextView) view.findViewById(R.id.btn_cancel);
		TextView mSaveTv = (TextView) view.findViewById(R.id.pop_save);
		TextView mNotSaveTv = (TextView) view.findViewById(R.id.pop_not_save);
		mSaveTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.save();
			}
		});
		
		// The not-save option reports through listener.cancel(). The separate cancel button below
		// only closes the sheet and makes no callback.
		mNotSaveTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.cancel();
			}
		});
		
		mCancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.width = APPUtils.getScreenWidth(mContext);
		// Full screen width, anchored to the bottom edge, with the dialogAnim window animation,
		// which makes a bottom sheet; the share and route dialogs repeat the same block.
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setWindowAnimations(R.style.dialogAnim);
		mWindow.setAttributes(lp);
		dialog.show();

		return dialog;
	}

	/**
	 * @Title: showShareAlertDialog
	 * @Description: 显示自定义分享
	 * @param mContext
	 * @param listener
	 * @return Dialog
	 */
	public static Dialog showShareAlertDialog(Context mContext, final OnShareClickListener listener) {
		final Dialog dialog = new Dialog(mContext, R.style.DialogStyle);
		dialog.setCancelable(false);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popup_share, null);
		dialog.setContentView(view);
		TextView mCancelTv = (TextView) view.findViewById(R.id.btn_cancel);
		TextView mSinaTv = (TextView) view.findViewById(R.id.pop_share_xinlang);
		TextView mWeChatFriendTv = (TextView) view.findViewById(R.id.pop_share_wechat_friend);
		TextView mWeChatTv = (TextView) view.findViewById(R.id.pop_share_wechat);
		mSinaTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Here the callback runs before dismiss, unlike the other dialogs, so the sheet is
				// still showing while the listener works.
				listener.shareToSina();
				dialog.dismiss();
			}
		});
		
		mWeChatFriendTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.shareToWechatFriend();
				dialog.dismiss();
			}
		});
		
		mWeChatTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.shareToWechat();
				dialog.dismiss();
			}
		});
		
		mCancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.width = APPUtils.getScreenWidth(mContext);
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setWindowAnimations(R.style.dialogAnim);
		mWindow.setAttributes(lp);
		dialog.show();

		return dialog;
	}

	/**
	 * @Title: showAdjustRouteAlertDialog
	 * @Description: 显示自定义调整路线
	 * @param mContext
	 * @param title
	 * @param listener
	 * @return Dialog
	 */
	public static Dialog showAdjustRouteAlertDialog(Context mContext, String title, final OnAdjustRouteClickListener listener) {
		final Dialog dialog = new Dialog(mContext, R.style.DialogStyle);
		dialog.setCancelable(false);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popup_adjust_route, null);
		dialog.setContentView(view);
		TextView mDayTv = (TextView) view.findViewById(R.id.pop_day);
		TextView mCancelTv = (TextView) view.findViewById(R.id.btn_cancel);
		TextView mBeforeTv = (TextView) view.findViewById(R.id.pop_add_before);
		TextView mAfterTv = (TextView) view.findViewById(R.id.pop_add_after);
		TextView mDeleteTv = (TextView) view.findViewById(R.id.pop_delete);
		// The caller's title is shown as given, with no empty check, unlike showAlertView.
		mDayTv.setText(title);
		
		mCancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		mBeforeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.addBefore();
			}
		});
		
		mAfterTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.addAfter();
			}
		});
		
		mDeleteTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.delete();
			}
		});

		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.width = APPUtils.getScreenWidth(mContext);
		mWindow.setGravity(Gravity.BOTTOM);
		mWindow.setWindowAnimations(R.style.dialogAnim);
		mWindow.setAttributes(lp);
		dialog.show();

		return dialog;
	}
	
	/**
	 * Callback for showSaveAlertDialog: save() for pop_save and cancel() for pop_not_save; the
	 * sheet's own cancel button calls neither.
	 */
	public interface OnSaveClickListener {
		public void save();
		public void cancel();
	}
	
	/**
	 * Callback for showShareAlertDialog. Each method matches one share button and runs before the
	 * sheet closes.
	 */
	public interface OnShareClickListener {
		public void shareToSina();
		public void shareToWechatFriend();
		public void shareToWechat();
	}
	
	/**
	 * Callback for showAdjustRouteAlertDialog. Each method runs after the sheet closes, and the
	 * sheet's cancel button calls none of them.
	 */
	public interface OnAdjustRouteClickListener {
		public void addBefore();
		public void addAfter();
		public void delete();
	}
}
