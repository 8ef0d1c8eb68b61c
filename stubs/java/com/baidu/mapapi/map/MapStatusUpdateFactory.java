/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not available here:
 * MapStatusUpdateFactory, making map status changes.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(latLng);
	}
}
