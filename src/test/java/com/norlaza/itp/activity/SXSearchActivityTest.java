/*
 * Drives the filter screen through Robolectric against the stub server. open() waits until the two
 * server-filled grids hold their lists (6 and 8 entries). The first test picks free, all types and
 * the eighth category, confirms, and checks the extras passed to MainNotAdActivity and the list
 * they produce. It then reopens the screen to check that the same picks come back from
 * ConfigManager. The second test changes the city code to show that the distance section depends
 * on it.
 */
package com.norlaza.itp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.TestSupport;
import com.norlaza.itp.utils.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 筛选：类型与分类来自服务器，选择记在ConfigManager里，确定后打开筛选后的景区列表 */
@RunWith(RobolectricTestRunner.class)
public class SXSearchActivityTest {

	@Before
	public void setUp() {
		TestSupport.server();
		// ConfigManager is one shared instance, so these values, and the choices the screen stores
		// there, are still present when open() is called a second time in the same test.
		ConfigManager.instance().setCityCode("194");
		ConfigManager.instance().setCityName("厦门");
	}

	private SXSearchActivity open() {
		final SXSearchActivity activity = Robolectric.buildActivity(SXSearchActivity.class).setup().get();
		// grid_view2 and grid_view3 are filled from server replies; clicking before both counts
		// are reached would act on empty adapters.
		TestSupport.waitFor(() -> grid(activity, R.id.grid_view2).getAdapter().getCount() == 6
				&& grid(activity, R.id.grid_view3).getAdapter().getCount() == 8);
		return activity;
	}

	@Test
	public void choicesAreKeptAndOkOpensTheFilteredList() {
		SXSearchActivity activity = open();
		// 定位城市（厦门）与所选城市相同，显示距离
		assertEquals(View.VISIBLE, activity.findViewById(R.id.part1).getVisibility());
		grid(activity, R.id.grid_view1).performItemClick(null, 0, 0); // 免费
		((CheckBox) activity.findViewById(R.id.playout_34)).setChecked(true); // 全部类型
		grid(activity, R.id.grid_view3).performItemClick(null, 7, 7); // 海滨海岛

		activity.findViewById(R.id.tv_head_rigth_text).performClick();

		// The shadow records the intent that startActivity received, so it can be inspected here
		// without the list actually starting.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainNotAdActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("194", next.getStringExtra("cityCode"));
		assertEquals("1", next.getStringExtra("isFree"));
		// Checking the all-types box produces every type id joined by commas, one for each of the
		// six entries in grid_view2.
		assertEquals("1,2,3,4,5,6", next.getStringExtra("scenicType"));
		// Category position 7 was clicked, and the id sent for it is "8".
		assertEquals("8", next.getStringExtra("categoryid"));
		assertEquals("0", next.getStringExtra("nexttype"));
		// The filter screen closes itself after it hands the choices on.
		assertTrue(activity.isFinishing());

		MainNotAdActivity list = Robolectric.buildActivity(MainNotAdActivity.class, next).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.lv_scenic);
		TestSupport.waitFor(() -> lv.getAdapter().getCount() == 3);
		List<String> names = new ArrayList<String>();
		// Only positions 1 and 2 of the three counted items are expected to carry scenic names;
		// position 0 is skipped.
		for (int i = 1; i < 3; i++) {
			names.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_spotsName)).getText().toString());
		}
		assertEquals(Arrays.asList("鼓浪屿", "曾厝垵"), names);

		// 再次打开时恢复上次的选择
		SXSearchActivity again = open();
		assertTrue(selected(again, R.id.grid_view1, 0));
		assertTrue(!selected(again, R.id.grid_view1, 1));
		// Position 5 of the type grid shows as selected because the all-types box marked every
		// type, not because it was clicked.
		assertTrue(selected(again, R.id.grid_view2, 5));
		assertTrue(selected(again, R.id.grid_view3, 7));
		assertTrue(!selected(again, R.id.grid_view3, 0));
		assertTrue(((CheckBox) again.findViewById(R.id.playout_34)).isChecked());
	}

	@Test
	public void distanceIsHiddenWhenTheChosenCityIsNotTheLocatedOne() {
		// This code no longer matches the located city named in setUp, so the distance section
		// must be hidden.
		ConfigManager.instance().setCityCode("131");
		SXSearchActivity activity = open();
		assertEquals(View.GONE, activity.findViewById(R.id.part1).getVisibility());
	}

	private static GridView grid(SXSearchActivity activity, int id) {
		return (GridView) activity.findViewById(id);
	}

	/**
	 * A row view is built fresh from the adapter, so its selected flag reflects the adapter's
	 * stored choice rather than what is on screen.
	 */
	private static boolean selected(SXSearchActivity activity, int gridId, int position) {
		GridView grid = grid(activity, gridId);
		return grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_name).isSelected();
	}
}
