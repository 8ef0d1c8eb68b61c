/*
 * Turns touches on a DragSortListView into removals and drags. A press on the configured remove
 * control arms a removal, which fires on release if the finger stays within the touch slop. A
 * press on the drag handle (or anywhere in the row when no handle id is set) asks the list to
 * start a drag; later moves and the release are forwarded to dragTo and stopDrag. It also draws
 * the row snapshot that the list paints under the finger.
 */
package com.norlaza.itp.view.dragsort;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

/**
 * DragSortListView 的触摸控制：按下拖动柄（setDragHandleId）即开始拖动，
 * 点击删除按钮（setClickRemoveId）即删除该行。作为列表的 OnTouchListener 与浮动图像的生成者。
 */
public class DragSortController implements View.OnTouchListener {

	/** 拖动开始方式：按下拖动柄即开始 */
	public static final int ON_DOWN = 0;
	/** 删除方式：点击删除按钮 */
	public static final int CLICK_REMOVE = 0;

	private DragSortListView mListView;
	private int mDragHandleId = 0;
	private int mClickRemoveId = 0;
	private boolean mRemoveEnabled = false;
	private boolean mSortEnabled = true;
	private int mDragInitMode = ON_DOWN;
	private int mRemoveMode = CLICK_REMOVE;

	/**
	 * Row armed for removal by the current press, or INVALID_POSITION when none is pending.
	 */
	private int mRemovePosition = AdapterView.INVALID_POSITION;
	private int mDownX;
	private int mDownY;
	private int mTouchSlop;

	public DragSortController(DragSortListView listView) {
		mListView = listView;
		mTouchSlop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
	}

	/** 行内拖动柄的 id；为0时整行都可按下拖动 */
	public void setDragHandleId(int id) {
		mDragHandleId = id;
	}

	/** 行内删除按钮的 id */
	public void setClickRemoveId(int id) {
		mClickRemoveId = id;
	}

	public void setRemoveEnabled(boolean enabled) {
		mRemoveEnabled = enabled;
	}

	public void setSortEnabled(boolean enabled) {
		mSortEnabled = enabled;
	}

	/** 只支持 ON_DOWN（0） */
	public void setDragInitMode(int mode) {
		mDragInitMode = mode;
	}

	/** 只支持 CLICK_REMOVE（0） */
	public void setRemoveMode(int mode) {
		mRemoveMode = mode;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Clearing on each press keeps an earlier, unfinished press from deleting a row later.
			mRemovePosition = AdapterView.INVALID_POSITION;
			mDownX = x;
			mDownY = y;
			int position = mListView.pointToPosition(x, y);
			if (position == AdapterView.INVALID_POSITION) {
				return false;
			}
			View row = mListView.getChildAt(position - mListView.getFirstVisiblePosition());
			// The remove control is checked first, so where it overlaps the handle, a press
			// removes rather than drags.
			if (mRemoveEnabled && mRemoveMode == CLICK_REMOVE && mClickRemoveId != 0
					&& isOnView(row, mClickRemoveId, x, y)) {
				mRemovePosition = position;
				return true;
			}
			if (mSortEnabled && mDragInitMode == ON_DOWN
					&& (mDragHandleId == 0 || isOnView(row, mDragHandleId, x, y))) {
				// If the list refuses, for example with no drop listener, false lets the press go
				// on to normal ListView handling.
				return mListView.startDrag(position, y);
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (mListView.isDragging()) {
				mListView.dragTo(y);
				return true;
			}
			if (mRemovePosition != AdapterView.INVALID_POSITION) {
				// 手指移开删除按钮就不算点击
				if (Math.abs(x - mDownX) > mTouchSlop || Math.abs(y - mDownY) > mTouchSlop) {
					mRemovePosition = AdapterView.INVALID_POSITION;
				}
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
			if (mListView.isDragging()) {
				// stopDrag picks its target from the last y it was given, so the release position
				// is applied first.
				mListView.dragTo(y);
				mListView.stopDrag(true);
				return true;
			}
			if (mRemovePosition != AdapterView.INVALID_POSITION) {
				// Cleared before the call so each armed press removes at most once.
				int which = mRemovePosition;
				mRemovePosition = AdapterView.INVALID_POSITION;
				mListView.removeItem(which);
				return true;
			}
			return false;
		case MotionEvent.ACTION_CANCEL:
			mRemovePosition = AdapterView.INVALID_POSITION;
			if (mListView.isDragging()) {
				mListView.stopDrag(false);
				return true;
			}
			return false;
		default:
			// Other actions, such as extra pointers, are consumed only while a drag runs.
			return mListView.isDragging();
		}
	}

	/** 生成拖动时跟随手指的行图像 */
	Bitmap onCreateFloatView(View row) {
		if (row.getWidth() <= 0 || row.getHeight() <= 0) {
			return null;
		}
		// The solid background keeps transparent parts of the row from showing the list through
		// the floating image.
		Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(0xFFF2F2F2);
		row.draw(canvas);
		return bitmap;
	}

	/** (x, y)（列表坐标）是否落在行内可见的 id 控件上 */
	private boolean isOnView(View row, int id, int x, int y) {
		if (row == null) {
			return false;
		}
		View view = row.findViewById(id);
		if (view == null || !view.isShown()) {
			return false;
		}
		Rect rect = new Rect();
		view.getDrawingRect(rect);
		// The drawing rect is in the control's own coordinates; converting it to list coordinates
		// makes it comparable with the event's x and y.
		mListView.offsetDescendantRectToMyCoords(view, rect);
		return rect.contains(x, y);
	}
}
