/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not available here: BaiduMap, the map
 * controller. It renders nothing; it keeps the overlays added and the last status asked for, so a
 * test can read what the screen put on its map.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

	private final List<OverlayOptions> mOverlays = new ArrayList<OverlayOptions>();
	private MapStatusUpdate mMapStatus;

	BaiduMap() {
	}

	public void addOverlay(OverlayOptions options) {
		mOverlays.add(options);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		mMapStatus = update;
	}

	/** 已添加的覆盖物（供测试读取） */
	public List<OverlayOptions> getOverlays() {
		return Collections.unmodifiableList(mOverlays);
	}

	/** 最后一次设置的地图状态（供测试读取） */
	public MapStatusUpdate getMapStatusUpdate() {
		return mMapStatus;
	}
}
