/*
 * Keeps a clear icon in the right compound-drawable slot while there is text, toggled by a text
 * watcher. Releasing a touch over that icon empties the field.
 */
package com.norlaza.itp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

import com.norlaza.itp.R;

/**
 * 带清除按钮的自动补全输入框：有文字时右侧显示清除图标，点击图标清空输入。
 */
public class AutoCompleteTextViewClear extends AutoCompleteTextView {

	private Drawable mClearDrawable;

	public AutoCompleteTextViewClear(Context context) {
		super(context);
		init();
	}

	public AutoCompleteTextViewClear(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Index 2 is the right drawable: an icon set in XML is reused, otherwise the default
		// resource is loaded.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.search_delete);
		}
		// Bounds must be set because setCompoundDrawables draws with the bounds the drawable
		// already has.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(getText().length() > 0);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setClearIconVisible(s.length() > 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// The left, top and bottom drawables are passed back unchanged, so only the right one
		// toggles.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 抬起的位置落在右侧图标上即清空
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight() && event.getX() <= getWidth() - getPaddingRight()) {
			// The x range from width minus total right padding to width minus right padding covers
			// the icon and its drawable padding. Returning true consumes the release so the
			// default touch handling does not also run.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
