/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not available here: MapStatusUpdate,
 * a change of the map's status, kept as the centre it asks for.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	private final LatLng mTarget;

	MapStatusUpdate(LatLng target) {
		mTarget = target;
	}

	/** 地图中心点（供测试读取） */
	public LatLng getTarget() {
		return mTarget;
	}
}
