/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which is not available here:
 * BitmapDescriptorFactory, making marker pictures from drawable resources.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
