/*
 * Opens the surroundings tab for area 51 against the stub server and checks its Baidu map and
 * nearby-place list. The map centres on the area with a centre marker first, then adds one marker
 * per nearby place, up to ten. The list rows are numbered from 1, and their distances never
 * decrease. A second test destroys the page and checks that replies arriving later add no
 * overlays. A third expects a toast and the page closing for an unknown id.
 */
package com.norlaza.itp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.norlaza.itp.R;
import com.norlaza.itp.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Tab 3 of the scenic page: the map centred on the scenic with markers, and the nearby places nearest first. */
@RunWith(RobolectricTestRunner.class)
public class ScenicPerimeterTest {

	@Before
	public void setUp() {
		TestSupport.server();
	}

	private static ScenicPerimeterActivity open(String areaId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScenicPerimeterActivity.class)
				.putExtra("scenicareaId", areaId).putExtra("type", "0");
		return Robolectric.buildActivity(ScenicPerimeterActivity.class, intent).setup().get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void areaMapAndNearbyPlacesNearestFirst() {
		final ScenicPerimeterActivity activity = open("51");
		final BaiduMap map = ((MapView) activity.findViewById(R.id.baidumapView)).getMap();
		final ListView list = (ListView) activity.findViewById(R.id.info_list_id);
		// 中心标记之后，周边坐标到了再按序号标出（最多10个）
		TestSupport.waitFor(() -> list.getAdapter().getCount() > 0
				&& map.getOverlays().size() == 1 + Math.min(10, list.getAdapter().getCount()));
		assertEquals("鼓浪屿", ((TextView) activity.findViewById(R.id.iv_head_title)).getText().toString());
		assertEquals(24.447569, map.getMapStatusUpdate().getTarget().latitude, 1e-9);
		assertEquals(118.071842, map.getMapStatusUpdate().getTarget().longitude, 1e-9);
		// Overlay 0 is the centre marker and uses icon_gcoding; nearby places use icon_marka.
		MarkerOptions centre = (MarkerOptions) map.getOverlays().get(0);
		assertEquals(R.drawable.icon_gcoding, centre.getIcon().getResourceId());
		assertEquals(R.drawable.icon_marka, ((MarkerOptions) map.getOverlays().get(1)).getIcon().getResourceId());

		// Starting at -1 lets the first distance, which is never negative, pass the ordering
		// check.
		double last = -1;
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			assertEquals(String.valueOf(i + 1), text(row, R.id.tv_spotsName_id));
			String range = text(row, R.id.tv_spotsmi);
			assertTrue(range, range.startsWith("约") && range.endsWith("公里"));
			// Strips the leading 约 and trailing 公里, e.g. "约1.2公里" gives 1.2.
			double km = Double.parseDouble(range.substring(1, range.length() - 2));
			// Nearest first allows equal neighbours, so >= is used rather than >.
			assertTrue(km >= last);
			last = km;
			assertFalse(text(row, R.id.tv_spotsDesc).isEmpty());
		}
		// At least two rows are required, so the ordering check actually compared something.
		assertTrue(list.getChildCount() > 1);
	}

	@Test
	public void repliesAfterLeavingDrawNothing() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScenicPerimeterActivity.class)
				.putExtra("scenicareaId", "51").putExtra("type", "0");
		// The controller is kept so the test can drive the rest of the lifecycle itself.
		ActivityController<ScenicPerimeterActivity> page = Robolectric.buildActivity(ScenicPerimeterActivity.class, intent).setup();
		final BaiduMap map = ((MapView) page.get().findViewById(R.id.baidumapView)).getMap();
		// 返回离开页面，之后到的应答不再往已销毁的地图上加标记
		page.get().findViewById(R.id.iv_head_back).performClick();
		page.pause().stop().destroy();
		// Records what was drawn at destruction; any growth after this would come from late
		// replies.
		final int drawn = map.getOverlays().size();
		final long end = System.currentTimeMillis() + 1500;
		// Polls wall time for 1.5 seconds so that pending replies get the chance to be delivered.
		TestSupport.waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(drawn, map.getOverlays().size());
	}

	@Test
	public void unknownScenicIsToldAndClosed() {
		final ScenicPerimeterActivity activity = open("99999");
		TestSupport.waitFor(() -> activity.isFinishing());
		assertEquals("景区不存在", ShadowToast.getTextOfLatestToast());
	}
}
