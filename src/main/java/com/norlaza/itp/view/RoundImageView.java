/*
 * Draws the normal ImageView content through a rounded-rectangle clip the size of the whole view.
 * The corner radii come from the roundwidth/roundheight attributes, or 5dp in the plain
 * constructor. onDraw rebuilds the path from the current size each time, so a resize needs no
 * extra handling.
 */
package com.norlaza.itp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.norlaza.itp.R;

/**
 * 圆角图片：图片裁成圆角矩形，圆角的横向/纵向半径为 roundwidth / roundheight（默认5dp）。
 */
public class RoundImageView extends ImageView {

	private float mRoundWidth;
	private float mRoundHeight;
	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();

	public RoundImageView(Context context) {
		super(context);
		mRoundWidth = mRoundHeight = 5 * context.getResources().getDisplayMetrics().density;
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float def = 5 * context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		mRoundWidth = a.getDimension(R.styleable.RoundImageView_roundwidth, def);
		mRoundHeight = a.getDimension(R.styleable.RoundImageView_roundheight, def);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no area there is nothing to draw, so the clip path is not built.
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		mRect.set(0, 0, getWidth(), getHeight());
		mClipPath.reset();
		mClipPath.addRoundRect(mRect, mRoundWidth, mRoundHeight, Path.Direction.CW);
		// Saving before clipPath and restoring to the saved count afterwards keeps the clip from
		// affecting whatever the canvas draws after this view.
		int save = canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
