/*
 * Draws a vertical list of strings in fixed 40dp rows and highlights the row nearest the band
 * between two divider lines; the user can drag, fling or tap to pick a row. All position state is
 * in mScroll. onDraw derives each row's y and the highlighted row from it, and dragging moves it
 * directly. After release, selectItem animates it to an exact multiple of the row height. The
 * measured height asks for offset rows above and below the band.
 */
package com.norlaza.itp.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动选项，松手后停在最近的一项，中间两条线之间为选中项。
 * <p>
 * offset 为选中项上下各显示的项数。回调的 selectedIndex 为选中项在 items 中的下标加 offset
 * （offset 为1时第一项报1）。
 */
public class WheelView extends View {

	/** 选中项改变的回调 */
	public interface OnWheelViewListener {
		/**
		 * selectedIndex is the list position plus the current offset, so with offset 2 the first
		 * item reports 2.
		 */
		void onSelected(int selectedIndex, String item);
	}

	private static final int TEXT_COLOR = 0xFFBBBBBB;
	private static final int SELECTED_COLOR = 0xFF0288CE;
	private static final int LINE_COLOR = 0xFF83CDE6;

	private List<String> mItems = new ArrayList<String>();
	private int mOffset = 1;
	private int mGravity = Gravity.CENTER;
	private int mItemHeight;
	/** 列表相对第一项的滚动距离（像素），选中项 = 四舍五入(mScroll / mItemHeight) */
	private float mScroll = 0;
	private int mSelected = 0;
	private OnWheelViewListener mListener;

	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint();
	private VelocityTracker mVelocityTracker;
	private ValueAnimator mAnimator;
	private float mLastY;
	private float mDownY;
	/**
	 * Set once the finger passes the touch slop; on release it separates a drag or fling from a
	 * tap.
	 */
	private boolean mMoved;
	private int mTouchSlop;
	private int mMinFlingVelocity;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		mTextPaint.setTextSize(18 * scaledDensity);
		mItemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		mLinePaint.setColor(LINE_COLOR);
		mLinePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mMinFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
	}

	/** 选中项上下各显示几项 */
	public void setOffset(int offset) {
		mOffset = offset;
		requestLayout();
		invalidate();
	}

	/** 设置选项，选中第一项 */
	public void setItems(List<String> items) {
		// The list is copied, and selection and scroll return to the first item without calling
		// the listener.
		mItems = new ArrayList<String>(items);
		mSelected = 0;
		mScroll = 0;
		requestLayout();
		invalidate();
	}

	public void setOnWheelViewListener(OnWheelViewListener listener) {
		mListener = listener;
	}

	/** 文字对齐：Gravity.LEFT / RIGHT，其他居中 */
	public void setGravity(int gravity) {
		mGravity = gravity;
		invalidate();
	}

	public void setPaddingLeft(int paddingLeft) {
		setPadding(paddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}

	public void setPaddingRight(int paddingRight) {
		setPadding(getPaddingLeft(), getPaddingTop(), paddingRight, getPaddingBottom());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With offset 1 and 40dp rows this is 120dp plus vertical padding; the width comes from
		// the parent's spec.
		int height = mItemHeight * (mOffset * 2 + 1) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int top = getPaddingTop();
		int width = getWidth();
		float lineTop = top + mOffset * mItemHeight;
		canvas.drawLine(0, lineTop, width, lineTop, mLinePaint);
		canvas.drawLine(0, lineTop + mItemHeight, width, lineTop + mItemHeight, mLinePaint);

		float x;
		if ((mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT) {
			mTextPaint.setTextAlign(Paint.Align.LEFT);
			x = getPaddingLeft();
		} else if ((mGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
			mTextPaint.setTextAlign(Paint.Align.RIGHT);
			x = width - getPaddingRight();
		} else {
			mTextPaint.setTextAlign(Paint.Align.CENTER);
			x = (getPaddingLeft() + width - getPaddingRight()) / 2f;
		}
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// Ascent is negative, so shifting the baseline by minus half of (ascent + descent) centres
		// the glyphs on centerY.
		float baselineShift = -(fm.ascent + fm.descent) / 2;
		// Rounding picks the row whose centre is nearest the band: with 40px rows, an mScroll of
		// 55 gives 1.375, so item 1 is highlighted.
		int current = Math.round(mScroll / mItemHeight);
		for (int i = 0; i < mItems.size(); i++) {
			// Item i sits offset rows below the top and moves up by mScroll: for offset 1, h 40, i
			// 2 and mScroll 60, the centre is 120 + 20 − 60 = 80.
			float centerY = top + (mOffset + i) * mItemHeight + mItemHeight / 2f - mScroll;
			if (centerY < -mItemHeight || centerY > getHeight() + mItemHeight) {
				continue;
			}
			mTextPaint.setColor(i == current ? SELECTED_COLOR : TEXT_COLOR);
			canvas.drawText(mItems.get(i), x, centerY + baselineShift, mTextPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no items, the clamping below would select index 0 of an empty list, so touches fall
		// through to default View handling.
		if (mItems.isEmpty()) {
			return super.onTouchEvent(event);
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			mDownY = mLastY = event.getY();
			mMoved = false;
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mMoved && Math.abs(event.getY() - mDownY) > mTouchSlop) {
				mMoved = true;
			}
			if (mMoved) {
				// Moving the finger down lowers mScroll and brings earlier items into the band;
				// clampScroll stops at the first and last item.
				mScroll = clampScroll(mScroll - (event.getY() - mLastY));
				mLastY = event.getY();
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int target;
			if (mMoved) {
				// 松手时的速度让滚轮多滑一段（约0.15秒的距离）
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mVelocityTracker.getYVelocity();
				// Above the minimum fling speed, the distance covered in 0.15 s is added, with the
				// sign reversed because scrolling runs against the finger: −1000 px/s adds 150px,
				// about four 40px rows.
				float fling = Math.abs(velocity) > mMinFlingVelocity ? -velocity * 0.15f : 0;
				target = Math.round(clampScroll(mScroll + fling) / mItemHeight);
			} else {
				// 点击上下的项，滚到该项
				int row = (int) ((event.getY() - getPaddingTop()) / mItemHeight);
				target = Math.round(mScroll / mItemHeight) + row - mOffset;
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			selectItem(Math.max(0, Math.min(mItems.size() - 1, target)));
			return true;
		default:
			return true;
		}
	}

	private float clampScroll(float scroll) {
		// The range runs from 0 (first item) to (size−1)·h (last item); for an empty list the
		// upper bound is negative and max returns 0.
		return Math.max(0, Math.min((mItems.size() - 1) * mItemHeight, scroll));
	}

	/** 选中 index 项：立刻回调，再动画滚到该项 */
	private void selectItem(int index) {
		// The listener fires before the animation, and only when the index differs from the last
		// one reported; re-selecting just re-centres the row.
		boolean changed = index != mSelected;
		mSelected = index;
		if (changed && mListener != null) {
			mListener.onSelected(index + mOffset, mItems.get(index));
		}
		// Animates from where the drag left mScroll to the row's exact multiple of h; the field is
		// kept so the next press can cancel it.
		mAnimator = ValueAnimator.ofFloat(mScroll, index * mItemHeight);
		mAnimator.setDuration(200);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mScroll = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.start();
	}
}
