/*
 * Drives the city picker screen under Robolectric against the stub server and checks that each way
 * of choosing a city ends the screen with that city. A pick from the full list or from the
 * recent-city grid must finish with RESULT_OK and put cityCode and cityName in the result intent.
 * It must also send an UPDATECITY broadcast carrying the same extras, and assertPicked checks the
 * result and the broadcast together. A pick from the search suggestions instead starts
 * MainNotAdActivity, and texts reads each row's tv_cityName so the order shown on screen can be
 * compared.
 */
package com.norlaza.itp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListAdapter;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 选择城市：服务器的城市按拼音排列，最近访问、列表和搜索框选中的城市都返回并广播 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void setUp() {
		TestSupport.server();
	}

	@Test
	public void listIsPinyinSortedAndAPickIsReturnedBroadcastAndRemembered() {
		// Start from city 131 so the pick can be seen to change the current city to 194.
		ConfigManager.instance().setCityCode("131");
		// A filter value is stored before the pick; after choosing 厦门, getSX(3) must read back
		// empty.
		ConfigManager.instance().setSX("3", 3);
		final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.list_city);
		// The list fills only after the server replies, so its four rows are awaited first. The
		// expected order 北京, 杭州, 上海, 厦门 follows pinyin (bei, hang, shang, xia); sorting by code
		// point would give 上海, 北京, 厦门, 杭州.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals(Arrays.asList("北京", "杭州", "上海", "厦门"), texts(list.getAdapter(), list));

		// Position 3 is the fourth row, 厦门, whose code comes back as 194.
		list.performItemClick(null, 3, 3);

		assertPicked(activity, "194", "厦门");
		assertEquals("194", ConfigManager.instance().getCityId(1));
		// 选中的城市成为当前城市
		assertEquals("194", ConfigManager.instance().getCityCode());
		assertEquals("厦门", ConfigManager.instance().getCityName());
		// 换了城市，筛选条件清空
		assertEquals("", ConfigManager.instance().getSX(3));
	}

	@Test
	public void recentCitiesAreShownAndPickable() {
		// Two recent cities are recorded, 上海 first and 杭州 second; the grid is expected to show the
		// later one first.
		ConfigManager.instance().updateCityData("289", "上海");
		ConfigManager.instance().updateCityData("179", "杭州");
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridview);
		assertEquals(Arrays.asList("杭州", "上海"), texts(grid.getAdapter(), grid));

		// Position 1 is 上海, the older of the two entries.
		grid.performItemClick(null, 1, 1);

		assertPicked(activity, "289", "上海");
	}

	@Test
	public void aSuggestionFoundByPinyinOpensThatCitysScenicList() {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.list_city);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
		final AutoCompleteTextView search = (AutoCompleteTextView) activity.findViewById(R.id.etSearch);

		// The pinyin prefix xiam must match only 厦门 (xiamen); none of the other three cities
		// starts with it.
		search.setText("xiam");
		TestSupport.waitFor(() -> search.getAdapter().getCount() == 1);
		// The suggestion row is built with the city list as its parent, and the click goes to its
		// tv_cityName view rather than through performItemClick.
		TextView row = (TextView) search.getAdapter().getView(0, null, list).findViewById(R.id.tv_cityName);
		assertEquals("厦门", row.getText().toString());
		row.performClick();

		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainNotAdActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("194", next.getStringExtra("cityCode"));
		assertEquals("厦门", next.getStringExtra("cityName"));
	}

	private static void assertPicked(Activity activity, String code, String name) {
		ShadowActivity shadow = shadowOf(activity);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals(code, shadow.getResultIntent().getStringExtra("cityCode"));
		assertEquals(name, shadow.getResultIntent().getStringExtra("cityName"));
		// Only the latest broadcast is compared, so earlier broadcasts from the same run do not
		// affect the check.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent broadcast = sent.get(sent.size() - 1);
		assertEquals(SearchActivity.UPDATECITY, broadcast.getAction());
		assertEquals(code, broadcast.getStringExtra("cityCode"));
		assertEquals(name, broadcast.getStringExtra("cityName"));
	}

	/**
	 * Builds each row with no recycled view and collects its tv_cityName text, so the list comes
	 * out in screen order; it serves both the ListView and the GridView adapters.
	 */
	private static List<String> texts(ListAdapter adapter, android.view.ViewGroup parent) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tv = (TextView) adapter.getView(i, null, parent).findViewById(R.id.tv_cityName);
			out.add(tv.getText().toString());
		}
		return out;
	}
}
