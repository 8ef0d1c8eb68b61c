/*
 * Holds drag state for a ListView driven by DragSortController. startDrag records the source row,
 * the finger offset and the floating image, and dragTo updates the finger y and scrolls near the
 * edges. stopDrag turns the row under the finger into a target and reports both positions; the
 * list's data is left to the listeners. During a drag, dispatchDraw paints an insertion line at
 * the target and the image on top of the children.
 */
package com.norlaza.itp.view.dragsort;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可拖动排序的ListView：由 DragSortController（setOnTouchListener 与 setFloatViewManager）
 * 决定何时开始拖动、何时点击删除。拖动时被拖的行的图像跟随手指，松手时以
 * DropListener.drop(原位置, 手指下的行的位置) 通知，由调用者移动数据；点击删除以
 * RemoveListener.remove(位置) 通知。
 */
public class DragSortListView extends ListView {

	/** 拖动结束：from 为原位置，to 为该项最终应在的位置 */
	public interface DropListener {
		void drop(int from, int to);
	}

	/** 点击删除某一项 */
	public interface RemoveListener {
		void remove(int which);
	}

	private DropListener mDropListener;
	private RemoveListener mRemoveListener;
	private DragSortController mFloatViewManager;
	private boolean mDragEnabled = true;

	private boolean mDragging = false;
	private int mFromPosition;
	private Bitmap mFloatBitmap;
	private int mFloatOffsetY;
	private int mTouchY;
	private final Paint mFloatPaint = new Paint();
	private final Paint mLinePaint = new Paint();

	public DragSortListView(Context context) {
		super(context);
		init();
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mFloatPaint.setAlpha(200);
		mLinePaint.setColor(0xFF2E9BE6);
		mLinePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	public void setRemoveListener(RemoveListener listener) {
		mRemoveListener = listener;
	}

	/** 拖动时浮动图像由它生成 */
	public void setFloatViewManager(DragSortController manager) {
		mFloatViewManager = manager;
	}

	public void setDragEnabled(boolean enabled) {
		mDragEnabled = enabled;
	}

	public boolean isDragEnabled() {
		return mDragEnabled;
	}

	public boolean isDragging() {
		return mDragging;
	}

	/**
	 * 开始拖动 position（列表位置）处的行，y 为手指位置
	 */
	boolean startDrag(int position, int y) {
		// When refused, the controller returns false and the ListView handles the press normally.
		if (!mDragEnabled || mDragging || mDropListener == null) {
			return false;
		}
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row == null) {
			return false;
		}
		mFloatBitmap = mFloatViewManager != null ? mFloatViewManager.onCreateFloatView(row) : null;
		mFromPosition = position;
		// Finger distance below the row top, so the image keeps the same point of the row under
		// the finger.
		mFloatOffsetY = y - row.getTop();
		mTouchY = y;
		mDragging = true;
		invalidate();
		return true;
	}

	/** 拖动到 y；靠近上下边缘时列表随之滚动 */
	void dragTo(int y) {
		mTouchY = y;
		// Edge zones are a sixth of the height: in a 600px list, y under 100 scrolls up 25px per
		// move, and y over 500 scrolls down.
		int edge = getHeight() / 6;
		if (y < edge) {
			smoothScrollBy(-edge / 4, 0);
		} else if (y > getHeight() - edge) {
			smoothScrollBy(edge / 4, 0);
		}
		invalidate();
	}

	/** 结束拖动，drop 为 true 时通知 DropListener */
	void stopDrag(boolean drop) {
		if (!mDragging) {
			return;
		}
		int to = getTargetPosition(mTouchY);
		mDragging = false;
		mFloatBitmap = null;
		invalidate();
		if (drop && mDropListener != null) {
			// Positions here count header views, and listeners get data indices: with one header,
			// rows 3 and 5 are reported as 2 and 4.
			int headers = getHeaderViewsCount();
			mDropListener.drop(mFromPosition - headers, to - headers);
		}
	}

	/** 点击删除 position（列表位置）处的行 */
	void removeItem(int position) {
		if (mRemoveListener != null) {
			mRemoveListener.remove(position - getHeaderViewsCount());
		}
	}

	/** 手指 y 处的行；在行之外时取最近的第一行或最后一行 */
	private int getTargetPosition(int y) {
		int first = getHeaderViewsCount();
		int last = getCount() - getFooterViewsCount() - 1;
		int position = pointToPosition(getWidth() / 2, y);
		if (position == INVALID_POSITION) {
			View top = getChildAt(0);
			// Above the first child this gives the first visible row; anywhere else off a row, the
			// last data row.
			position = top != null && y < top.getTop() ? getFirstVisiblePosition() : last;
		}
		// With 1 header, 5 rows and 1 footer, the result stays within 1..5, so headers and footers
		// are never targets.
		return Math.max(first, Math.min(last, position));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!mDragging) {
			return;
		}
		// 目标行的上沿（向下拖时为下沿）画一条线，表示放下的位置
		View target = getChildAt(getTargetPosition(mTouchY) - getFirstVisiblePosition());
		if (target != null) {
			// When the target is below the source, the line goes on its bottom edge; otherwise, on
			// its top edge.
			float lineY = getTargetPosition(mTouchY) > mFromPosition ? target.getBottom() : target.getTop();
			canvas.drawLine(0, lineY, getWidth(), lineY, mLinePaint);
		}
		if (mFloatBitmap != null) {
			canvas.drawBitmap(mFloatBitmap, 0, mTouchY - mFloatOffsetY, mFloatPaint);
		}
	}
}
