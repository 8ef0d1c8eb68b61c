/*
 * Tests the city scenic-area list screen, opened with a city code, a name, an optional category id
 * and a fixed location. Adapter row 0 is a header with the total count, so n areas give n + 1
 * adapter rows, which waitRows relies on. Paging is driven by scrollToEnd, which selects the last
 * row and calls the screen's scroll-idle callback by hand. Tests needing more than one page seed
 * eleven areas under a city code of their own and remove them in finally, leaving the shared table
 * as other tests expect.
 */
package com.norlaza.itp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** 城市的景区列表：共N个、每页10条加载更多，换城市重新加载，点一行打开景区 */
@RunWith(RobolectricTestRunner.class)
public class MainNotAdActivityTest {

	/**
	 * Set by open and used by the helpers, so open must run first in each test.
	 */
	private MainNotAdActivity activity;
	private ListView list;

	@Before
	public void setUp() {
		TestSupport.server();
	}

	/**
	 * rows is the number of areas expected on the first load, not counting the header.
	 */
	private void open(String cityCode, String cityName, int rows) {
		open(cityCode, cityName, rows, null);
	}

	private void open(String cityCode, String cityName, int rows, String categoryid) {
		// The latitude and longitude let rows show a distance; the category id is null when no
		// filter is wanted.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainNotAdActivity.class)
				.putExtra("cityCode", cityCode).putExtra("cityName", cityName).putExtra("categoryid", categoryid)
				.putExtra("latitude", "24.479").putExtra("longitude", "118.089");
		activity = Robolectric.buildActivity(MainNotAdActivity.class, intent).setup().get();
		list = (ListView) activity.findViewById(R.id.lv_scenic);
		waitRows(rows);
	}

	private void waitRows(final int rows) {
		// The +1 covers the count header at position 0.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == rows + 1);
	}

	@Test
	public void aCityListShowsItsScenicsAndARowOpensOne() {
		open("194", "厦门", 6);
		// iv_city_location is itself a TextView, so text() reads it with id 0.
		assertEquals("厦门", text(activity.findViewById(R.id.iv_city_location), 0));
		assertEquals("共6个", text(list.getAdapter().getView(0, null, list), R.id.screen));
		android.view.View row = list.getAdapter().getView(1, null, list);
		assertEquals("鼓浪屿", text(row, R.id.tv_spotsName));
		assertEquals("万国建筑博览，海上花园", text(row, R.id.tv_spotsDesc));
		// The impression count depends on server data, so only its form is checked.
		assertEquals("  < 4 km", text(row, R.id.tv_type));
		assertTrue(text(row, R.id.count).matches("\\(\\d+份印象\\)"));

		// Position 1 is the first area, since 0 is the header.
		list.performItemClick(row, 1, list.getAdapter().getItemId(1));

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScenicReflectActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("51", next.getStringExtra("scenicareaId"));
		assertEquals("0", next.getStringExtra("type"));
		assertEquals("鼓浪屿", next.getStringExtra("jdName"));
	}

	@Test
	public void aCityPickedInTheCityPickerReloadsTheList() {
		open("194", "厦门", 6);
		// Tapping the city name opens SearchActivity for a result; that result's cityName and
		// cityCode make the screen reload for the new city.
		activity.findViewById(R.id.iv_city_location).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SearchActivity.class.getName(), picker.intent.getComponent().getClassName());

		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putExtra("cityName", "北京").putExtra("cityCode", "131"));
		TestSupport.waitFor(() -> "共5个".equals(text(list.getAdapter().getView(0, null, list), R.id.screen)));

		assertEquals("北京", text(activity.findViewById(R.id.iv_city_location), 0));
		// Five areas plus the header: the old city's rows are replaced, not appended.
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("故宫博物院", text(list.getAdapter().getView(1, null, list), R.id.tv_spotsName));
	}

	@Test
	public void scrollingToTheEndLoadsTheLastRowBeyondAFullPage() throws Exception {
		List<JSONObject> added = new ArrayList<JSONObject>();
		try {
			// Eleven areas exceed the page of ten, and scenicareaHot falls as i rises, so the
			// first load shows areas 1 to 10, the header already reports eleven, and area 11 comes
			// with the next page.
			for (int i = 1; i <= 11; i++) {
				added.add(new JSONObject().put("scenicareaId", "998" + i).put("scenicareaName", "测试景区" + i)
						.put("scenicareaAreacode", "998").put("scenicareaHot", String.valueOf(100 - i)));
			}
			TestSupport.server().store.table("scenicarea").addAll(added);
			open("998", "测试", 10);
			assertEquals("共11个", text(list.getAdapter().getView(0, null, list), R.id.screen));

			scrollToEnd();
			waitRows(11);
			assertEquals("测试景区11", text(list.getAdapter().getView(11, null, list), R.id.tv_spotsName));

			// 已到总数，不再加载
			scrollToEnd();
			// The condition is already true, so the count is checked straight after; it must not
			// have grown past 11 areas plus the header.
			TestSupport.waitFor(() -> true);
			assertEquals(12, list.getAdapter().getCount());
		} finally {
			// Removing the added rows keeps the shared table as other tests expect it.
			TestSupport.server().store.table("scenicarea").removeAll(added);
		}
	}

	@Test
	public void aPickedCityWithNoneOfTheFilteredScenicsEmptiesTheList() {
		// 筛选“海滨海岛”，北京没有这类景区
		open("194", "厦门", 2, "8");
		// The first city with category 8 has two matching areas; the picked city has none.
		activity.findViewById(R.id.iv_city_location).performClick();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("cityName", "北京").putExtra("cityCode", "131"));
		TestSupport.waitFor(() -> "共0个".equals(text(list.getAdapter().getView(0, null, list), R.id.screen)));
		// Only the header remains when the new city has no match.
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void aFailedNextPageLoadsOnTheNextScroll() throws Exception {
		List<JSONObject> added = new ArrayList<JSONObject>();
		try {
			for (int i = 1; i <= 11; i++) {
				added.add(new JSONObject().put("scenicareaId", "996" + i).put("scenicareaName", "测试景区" + i)
						.put("scenicareaAreacode", "996").put("scenicareaHot", String.valueOf(100 - i)));
			}
			TestSupport.server().store.table("scenicarea").addAll(added);
			open("996", "测试", 10);
			// The first scroll fails against the closed port; the next scroll must request the
			// same page again, bringing the count to eleven.
			failOnce(this::scrollToEnd);
			scrollToEnd();
			waitRows(11);
		} finally {
			TestSupport.server().store.table("scenicarea").removeAll(added);
		}
	}

	/** Runs the step with Urls at a closed port and waits until the screen has handled the failed request. */
	public static void failOnce(Runnable step) throws Exception {
		// The failed request is marked by the "response result : null" line under tag "tag"; the
		// short sleep and the idle let the main thread finish handling the failure before the
		// server is back.
		TestSupport.noServer();
		try {
			step.run();
			TestSupport.waitFor(() -> ShadowLog.getLogsForTag("tag").stream().anyMatch(l -> "response result : null".equals(l.msg)));
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// Running in finally restores the server even when the step or the wait throws, so
			// later tests are not left offline.
			TestSupport.server();
		}
	}

	@Test
	public void aRecycledRowShowsTheNewItemsPictureAndDistance() throws Exception {
		// The copy is parsed from the JSON text of an existing area, so that entry is untouched;
		// its picture field ext9 is then emptied and its latitude removed.
		JSONObject bare = new JSONObject(TestSupport.server().store.find("scenicarea", "scenicareaName", "胡里山炮台").toString());
		bare.put("scenicareaId", "995").put("scenicareaName", "无图景区").put("scenicareaHot", "1").put("ext9", "")
				.remove("scenicareaLat");
		TestSupport.server().store.table("scenicarea").add(bare);
		try {
			// Seven areas now; the new one with a hot value of 1 sits at position 7.
			open("194", "厦门", 7);
			View row = list.getAdapter().getView(1, null, list);
			final ImageView picture = (ImageView) row.findViewById(R.id.iv_spotsPic);
			// The picture loads asynchronously, so the test waits until row 1's image is no longer
			// the placeholder.
			TestSupport.waitFor(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.empty_photo);
			// 同一行换成没有图片、没有距离的景区，再换回来
			list.getAdapter().getView(7, row, list);
			// Reusing row 1's view for position 7 must reset the image to the placeholder and hide
			// the distance, not keep row 1's values.
			assertEquals(R.drawable.empty_photo, shadowOf(picture.getDrawable()).getCreatedFromResId());
			assertEquals(View.GONE, row.findViewById(R.id.tv_type).getVisibility());
			list.getAdapter().getView(1, row, list);
			// Binding the first area again shows its distance again.
			assertEquals(View.VISIBLE, row.findViewById(R.id.tv_type).getVisibility());
		} finally {
			TestSupport.server().store.table("scenicarea").remove(bare);
		}
	}

	private void scrollToEnd() {
		// Selecting the last row and then reporting SCROLL_STATE_IDLE directly acts as the user
		// reaching the bottom.
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static String text(android.view.View view, int id) {
		// An id of 0 means the passed view is itself the TextView.
		TextView tv = (TextView) (id == 0 ? view : view.findViewById(id));
		return tv.getText().toString();
	}
}
