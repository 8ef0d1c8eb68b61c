/*
 * A two-button alert dialog with a fixed full-height style. Its title, message, optional image and
 * button labels are set from resources or text after construction. Both constructors inflate the
 * layout and bind the views through initUI. The dialog itself handles both button clicks: it
 * passes 0 or 1 to the stored DialogInterface listener, then dismisses.
 */
package com.norlaza.itp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlaza.itp.R;

public class IOSAlertDialog extends Dialog implements View.OnClickListener {
	private Button mPositiveBtn;
	private Button mNegativeBtn;
	private TextView mTitle;
	private TextView mMessage;
	private ImageView mImageView;

	private DialogInterface.OnClickListener mPositiveBtnListener;
	private DialogInterface.OnClickListener mNegativeBtnListener;

	public IOSAlertDialog(Context context, int theme) {
		super(context, R.style.FullHeightDialog);
		initUI();
	}

	public IOSAlertDialog(Context context) {
		super(context, R.style.FullHeightDialog);
		initUI();
	}
	
	/**
	 * The content must be set before the findViewById calls, which search the dialog's content
	 * view. A subclass that overrides this method runs it during construction.
	 */
	protected void initUI(){
		setContentView(R.layout.dlg_ios_alert);

		mTitle = (TextView) findViewById(R.id.tv_title);
		mMessage = (TextView) findViewById(R.id.tv_message);
		mPositiveBtn = (Button) findViewById(R.id.btn_positive);
		mNegativeBtn = (Button) findViewById(R.id.btn_negative);

		mImageView = (ImageView) findViewById(R.id.image);

		mPositiveBtn.setOnClickListener(this);
		mNegativeBtn.setOnClickListener(this);
	}
	
	/**
	 * The label is resolved once, right away. The listener is only stored and is called from
	 * onClick without a check, so set both buttons before the dialog can be tapped.
	 */
	public void setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
		mNegativeBtn.setText(this.getContext().getString(resId));
		mNegativeBtnListener = listener;
	}

	public void setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
		mPositiveBtn.setText(this.getContext().getString(resId));
		mPositiveBtnListener = listener;
	}

	public void setMessage(int resId) {
		mMessage.setText(this.getContext().getString(resId));
	}

	public void setMessage(CharSequence message) {
		mMessage.setText(message);
	}
	
	/**
	 * Sets the image and forces it visible; nothing in this class hides it again.
	 */
	public void setImage(int resId) {
		mImageView.setImageResource(resId);
		mImageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Overrides Dialog.setTitle so the text goes into the layout's tv_title instead of the window
	 * title.
	 */
	@Override
	public void setTitle(int resId) {
		mTitle.setText(this.getContext().getString(resId));
	}

	@Override
	public void setTitle(CharSequence title){
		mTitle.setText(title);
	}
	
	public void setTitleVisible(int visibility) {
		mTitle.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons register this class as their listener. Any other id matches neither
		// branch, so nothing is called and the dialog stays open.
		int id = v.getId();
		// positive button reports 0, negative button reports 1
		if (id == R.id.btn_positive) {
			mPositiveBtnListener.onClick(this, 0);
			dismiss();
		} else if (id == R.id.btn_negative) {
			mNegativeBtnListener.onClick(this, 1);
			dismiss();
		}
	}

}
