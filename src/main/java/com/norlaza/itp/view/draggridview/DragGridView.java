/*
 * Adds long-press reordering to a GridView whose adapter implements DragGridBaseAdapter.
 * dispatchTouchEvent arms a long-press timer on an item and disarms it if the finger passes the
 * slop or lifts. When the timer fires, startDrag snapshots the item, and from then on every event
 * goes to onDragTouch instead of the grid. dispatchDraw paints the snapshot semi-transparently,
 * with the grabbed point kept under the finger.
 */
package com.norlaza.itp.view.draggridview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 可拖动排序的GridView，驱动实现了 DragGridBaseAdapter 的适配器：
 * 长按一项开始拖动（setHideItem(该项)，浮动图像跟随手指），移到另一项上时
 * reorderItems(原位置, 新位置) 并隐藏新位置，松手时 setHideItem(-1)。
 */
public class DragGridView extends GridView {

	private DragGridBaseAdapter mDragAdapter;
	private int mDragPosition = INVALID_POSITION;
	private boolean mDragging = false;
	private Bitmap mDragBitmap;
	private int mDownX;
	private int mDownY;
	private int mMoveX;
	private int mMoveY;
	/** 按下点在被拖项内的偏移 */
	private int mOffsetX;
	private int mOffsetY;
	private int mTouchSlop;
	private final Paint mPaint = new Paint();

	private final Runnable mLongPressRunnable = new Runnable() {
		@Override
		public void run() {
			startDrag();
		}
	};

	public DragGridView(Context context) {
		super(context);
		init(context);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPaint.setAlpha(200);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Any other adapter leaves mDragAdapter null, so no long press is ever posted.
		mDragAdapter = adapter instanceof DragGridBaseAdapter ? (DragGridBaseAdapter) adapter : null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			// Remembered now because the delayed long press has no touch position of its own.
			mDragPosition = pointToPosition(x, y);
			if (mDragAdapter != null && mDragPosition != INVALID_POSITION) {
				postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop)) {
				removeCallbacks(mLongPressRunnable);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mLongPressRunnable);
			break;
		}
		// While dragging, the grid's own scrolling and click handling stay out of the gesture.
		if (mDragging) {
			onDragTouch(ev);
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void startDrag() {
		// If the grid scrolled the item out of view since the press, there is no child and no drag
		// starts.
		View item = getChildAt(mDragPosition - getFirstVisiblePosition());
		if (item == null) {
			return;
		}
		mDragging = true;
		mOffsetX = mDownX - item.getLeft();
		mOffsetY = mDownY - item.getTop();
		mMoveX = mDownX;
		mMoveY = mDownY;
		// A zero-sized item gets no image; the drag still runs, just without a floating copy.
		if (item.getWidth() > 0 && item.getHeight() > 0) {
			mDragBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
			item.draw(new Canvas(mDragBitmap));
		}
		performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
		// 取消 GridView 对这次按下的处理，松手时不再当作点击
		long now = SystemClock.uptimeMillis();
		// Sent to super so the cancel reaches the grid directly instead of re-entering this
		// class's handling.
		MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, mDownX, mDownY, 0);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
		mDragAdapter.setHideItem(mDragPosition);
		invalidate();
	}

	private void onDragTouch(MotionEvent ev) {
		mMoveX = (int) ev.getX();
		mMoveY = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition(mMoveX, mMoveY);
			if (position != INVALID_POSITION && position != mDragPosition) {
				// Each time the finger enters another item, the data moves there and that slot is
				// hidden, so the gap follows the finger and mDragPosition names it.
				mDragAdapter.reorderItems(mDragPosition, position);
				mDragAdapter.setHideItem(position);
				mDragPosition = position;
			}
			// 靠近上下边缘时滚动
			int edge = getHeight() / 8;
			if (mMoveY < edge) {
				smoothScrollBy(-edge / 3, 0);
			} else if (mMoveY > getHeight() - edge) {
				smoothScrollBy(edge / 3, 0);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			mDragBitmap = null;
			// -1 tells the adapter that no item is hidden.
			mDragAdapter.setHideItem(-1);
			invalidate();
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragging && mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, mMoveX - mOffsetX, mMoveY - mOffsetY, mPaint);
		}
	}
}
