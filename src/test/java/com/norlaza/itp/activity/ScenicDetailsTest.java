/*
 * Opens the area page for a given id against the stub server and, once the title arrives, checks
 * that the tab host and pager each hold four entries. Page 0's recommended spots and page 1's
 * introduction are read from the fragments' own views after their data loads. Switching the tab
 * host to 1 must move the pager with it. An unknown area only needs to raise a toast here.
 */
package com.norlaza.itp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.TestSupport;
import com.norlaza.itp.adapter.FragmentAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The area page opened from trips: banner, title, and the recommended-spots / introduction tabs. */
@RunWith(RobolectricTestRunner.class)
public class ScenicDetailsTest {

	@Before
	public void setUp() {
		TestSupport.server();
	}

	private static ScenicDetailsActivity open(String areaId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScenicDetailsActivity.class)
				.putExtra("scenicareaId", areaId);
		return Robolectric.buildActivity(ScenicDetailsActivity.class, intent).setup().get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void areaTabsShowItsSpotsAndIntroduction() {
		final ScenicDetailsActivity activity = open("51");
		final View root = activity.getWindow().getDecorView();
		TestSupport.waitFor(() -> "鼓浪屿".equals(text(root, R.id.iv_head_title)));
		FragmentTabHost tabs = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(4, tabs.getTabWidget().getTabCount());
		// The cast to FragmentAdapter gives access to getItem, so the fragments' views can be
		// searched directly.
		final FragmentAdapter pages = (FragmentAdapter) pager.getAdapter();
		assertEquals(4, pages.getCount());

		// This relies on the fragment's view already existing after setup() and the title wait.
		final ListView spots = (ListView) pages.getItem(0).getView().findViewById(R.id.lv_recommend);
		// Four recommended spots are expected, with the first row being the most popular one.
		TestSupport.waitFor(() -> spots.getAdapter().getCount() == 4);
		TestSupport.waitFor(() -> spots.getChildCount() > 0);
		assertEquals("风琴博物馆", text(spots.getChildAt(0), R.id.tv_spotsName));
		// 景点的第一张图片换下占位图
		final ImageView picture = (ImageView) spots.getChildAt(0).findViewById(R.id.iv_spotsPic);
		TestSupport.waitFor(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.empty_photo);

		// 点“景区介绍”页签，翻到介绍页
		tabs.setCurrentTab(1);
		// The tab host and the pager are kept in step; choosing tab 1 must also move the pager to
		// page 1.
		assertEquals(1, pager.getCurrentItem());
		final View intro = pages.getItem(1).getView();
		// Introduction fields carry a label before the value, e.g. the price "0" shows as "门票：0".
		TestSupport.waitFor(() -> text(intro, R.id.tv_price).equals("门票：0"));
		assertEquals("开放时间：00:00-23:59", text(intro, R.id.tv_time));
		assertEquals("地址：福建省厦门市思明区鼓浪屿", text(intro, R.id.tv_address));
		assertFalse(text(intro, R.id.text_info_id).isEmpty());
		// The area has exactly one entry in each of these two introduction lists.
		assertEquals(1, ((ListView) intro.findViewById(R.id.info_list_id_1)).getAdapter().getCount());
		assertEquals(1, ((ListView) intro.findViewById(R.id.info_list_id_2)).getAdapter().getCount());
	}

	@Test
	public void unknownAreaIsTold() {
		open("99999");
		// Unlike the tab screens, this test waits only for the toast and does not check that the
		// page closes.
		TestSupport.waitFor(() -> "景区不存在".equals(ShadowToast.getTextOfLatestToast()));
	}
}
