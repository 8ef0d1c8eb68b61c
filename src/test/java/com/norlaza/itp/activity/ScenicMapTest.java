/*
 * Builds MapActivity from an intent carrying latitude, longitude and scenicName strings, then
 * inspects the BaiduMap inside its MapView. With values present, the map status targets those
 * coordinates and the map holds a single marker titled with the name. With missing or empty
 * values, nothing is centred or marked.
 */
package com.norlaza.itp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.norlaza.itp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map of one scenic: centred on its coordinates with a marker titled with its name. */
@RunWith(RobolectricTestRunner.class)
public class ScenicMapTest {

	private static BaiduMap open(Intent intent) {
		MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
		// The activity itself sets up this map, so the checks read exactly what it configured.
		return ((MapView) activity.findViewById(R.id.bmapView)).getMap();
	}

	@Test
	public void mapIsCentredOnTheScenicWithItsMarker() {
		BaiduMap map = open(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
				.putExtra("latitude", "24.447569").putExtra("longitude", "118.071842")
				.putExtra("scenicName", "鼓浪屿"));
		// The extras are parsed from strings into doubles; the 1e-9 tolerance allows for rounding
		// in that parse.
		assertEquals(24.447569, map.getMapStatusUpdate().getTarget().latitude, 1e-9);
		assertEquals(118.071842, map.getMapStatusUpdate().getTarget().longitude, 1e-9);
		// Exactly one overlay means the scenic marker is the only thing drawn.
		assertEquals(1, map.getOverlays().size());
		MarkerOptions marker = (MarkerOptions) map.getOverlays().get(0);
		assertEquals("鼓浪屿", marker.getTitle());
		assertEquals(24.447569, marker.getPosition().latitude, 1e-9);
	}

	@Test
	public void emptyCoordinatesShowThePlainMap() {
		// 详情还没返回就点了地址：三个值都是 null；空串同样不标记
		BaiduMap map = open(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class));
		// A null status update means the map was never asked to centre on anything.
		assertNull(map.getMapStatusUpdate());
		assertTrue(map.getOverlays().isEmpty());
		// A fresh activity is built, so no overlays carry over from the first one.
		map = open(new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
				.putExtra("latitude", "").putExtra("longitude", "").putExtra("scenicName", ""));
		assertTrue(map.getOverlays().isEmpty());
	}
}
