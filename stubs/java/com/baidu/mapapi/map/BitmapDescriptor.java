/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not available here: BitmapDescriptor,
 * a marker picture, kept as the drawable resource id it was made from.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	private final int mResourceId;
	private boolean mRecycled;

	BitmapDescriptor(int resourceId) {
		mResourceId = resourceId;
	}

	public void recycle() {
		mRecycled = true;
	}

	/** 图片的资源id（供测试读取） */
	public int getResourceId() {
		return mResourceId;
	}

	public boolean isRecycled() {
		return mRecycled;
	}
}
