/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not available here: MapView, the map
 * widget placed in a layout. It draws nothing; its BaiduMap keeps what the app sets.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final BaiduMap mMap = new BaiduMap();
	private boolean mResumed;
	private boolean mDestroyed;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	public void onResume() {
		mResumed = true;
	}

	public void onPause() {
		mResumed = false;
	}

	public void onDestroy() {
		mResumed = false;
		mDestroyed = true;
	}

	/** 地图是否处于前台（供测试读取） */
	public boolean isResumed() {
		return mResumed;
	}

	/** 地图是否已销毁（供测试读取） */
	public boolean isDestroyed() {
		return mDestroyed;
	}
}
