/*
 * Tests the quick search screen. Typing fills the AutoCompleteTextView's suggestions, the IME
 * search action fills a paged results list, and opening a scenic records it in ConfigManager's
 * history, shown in a grid. The results list has a refresh header and a footer whose more,
 * loadFull or noData text gives the paging state. rowNames skips the header and footer rows, and
 * footerText reads whichever hint is visible. Tests needing two pages add 25 spots named 测试峰 and
 * remove them in finally.
 */
package com.norlaza.itp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.TestSupport;
import com.norlaza.itp.utils.ConfigManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 快速搜索：输入联想、搜索结果分页、最近浏览 */
@RunWith(RobolectricTestRunner.class)
public class QSearchActivityTest {

	/**
	 * Set by open, which each test calls before the helpers use these fields.
	 */
	private QSearchActivity activity;
	private AutoCompleteTextView input;
	private ListView results;

	@Before
	public void setUp() {
		TestSupport.server();
	}

	private void open() {
		activity = Robolectric.buildActivity(QSearchActivity.class).setup().get();
		input = (AutoCompleteTextView) activity.findViewById(R.id.tv_head_title_auto);
		results = (ListView) activity.findViewById(R.id.lv_scenic);
	}

	@Test
	public void aSuggestionFoundByPinyinOpensTheScenicAndIsRemembered() {
		open();
		// Pinyin input matches the Chinese name, narrowing the suggestions to a single row.
		input.setText("gulang");
		TestSupport.waitFor(() -> input.getAdapter().getCount() == 1);
		// The row view comes from the suggestion adapter, and the click goes to its name TextView
		// rather than to a list item.
		TextView name = (TextView) input.getAdapter().getView(0, null, results).findViewById(R.id.tv_cityName);
		assertEquals("鼓浪屿", name.getText().toString());

		name.performClick();

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScenicReflectActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("51", next.getStringExtra("scenicareaId"));
		assertEquals("0", next.getStringExtra("type"));
		// Opening a suggestion records the scenic in the history that getScenic reads back.
		assertEquals("鼓浪屿", ConfigManager.instance().getScenic("name", 1));
	}

	@Test
	public void searchShowsResultsAndARowOpensItsOwnScenic() {
		open();
		input.setText("园");
		// onEditorAction with IME_ACTION_SEARCH starts the search as the keyboard's search key
		// would.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestSupport.waitFor(() -> results.getVisibility() == View.VISIBLE);
		// Showing the results hides the search_layout panel.
		assertEquals(View.GONE, activity.findViewById(R.id.search_layout).getVisibility());
		List<String> names = rowNames();
		assertEquals(9, names.size());
		// Nine results fit in one page, so the footer says there is no more.
		assertEquals("没有更多了", footerText());

		assertEquals("菽庄花园", names.get(5));

		// 第0项是刷新头，第6行是第6条结果（景点）
		results.performItemClick(null, 6, 5);

		// Position 6 with id 5 selects names.get(5); the intent must carry that spot's own id and
		// type 1, and the spot becomes the latest history entry.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScenicReflectActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("502", next.getStringExtra("scenicareaId"));
		assertEquals("1", next.getStringExtra("type"));
		assertEquals("菽庄花园", ConfigManager.instance().getScenic("name", 1));
		// Building the detail screen from that intent shows the passed id resolves: its title
		// loads as the spot's name and it does not finish.
		final ScenicReflectActivity scenic = Robolectric.buildActivity(ScenicReflectActivity.class, next).setup().get();
		final TextView title = (TextView) scenic.findViewById(R.id.iv_head_title);
		TestSupport.waitFor(() -> "菽庄花园".equals(title.getText().toString()));
		assertTrue(!scenic.isFinishing());
	}

	@Test
	public void resultsArePagedByTwentyUntilTheLastPage() throws Exception {
		List<JSONObject> added = new ArrayList<JSONObject>();
		try {
			// 25 matching spots make one full page of 20 plus a last page of 5.
			for (int i = 1; i <= 25; i++) {
				JSONObject spot = new JSONObject().put("scenicspotId", "99" + i).put("scenicspotName", "测试峰" + i)
						.put("scenicareaId", "9999").put("scenicspotAreacode", "194");
				added.add(spot);
			}
			TestSupport.server().store.table("scenicspot").addAll(added);
			open();
			input.setText("测试峰");
			input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			// Results come in pages of twenty, and the footer offers more while the page was full.
			TestSupport.waitFor(() -> rowNames().size() == 20);
			assertEquals("上拉或点击加载更多", footerText());

			footer().performClick();
			TestSupport.waitFor(() -> rowNames().size() == 25);
			// The second page is appended after the first, so row 20 is the 21st spot.
			assertEquals("测试峰21", rowNames().get(20));
			assertEquals("没有更多了", footerText());
			// 最后一页之后不再加载
			footer().performClick();
			// The footer click after the last page must leave the count at 25.
			TestSupport.waitFor(() -> true);
			assertEquals(25, rowNames().size());
		} finally {
			TestSupport.server().store.table("scenicspot").removeAll(added);
		}
	}

	@Test
	public void failedSearchesAreToldAndAFailedPageLoadsAgain() throws Exception {
		List<JSONObject> added = new ArrayList<JSONObject>();
		try {
			for (int i = 1; i <= 25; i++) {
				added.add(new JSONObject().put("scenicspotId", "99" + i).put("scenicspotName", "测试峰" + i)
						.put("scenicareaId", "9999").put("scenicspotAreacode", "194"));
			}
			TestSupport.server().store.table("scenicspot").addAll(added);
			open();
			input.setText("测试峰");
			input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			TestSupport.waitFor(() -> rowNames().size() == 20);
			// 新的搜索失败：旧结果不再加载下一页
			TestSupport.noServer();
			// With the server down this search fails, and the footer turns to no-more, so the
			// earlier query's next page is not fetched.
			input.setText("园");
			input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			TestSupport.waitFor(() -> "没有更多了".equals(footerText()));
			TestSupport.server();
			input.setText("测试峰");
			input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
			// A fresh search of the first query brings the load-more footer back.
			TestSupport.waitFor(() -> "上拉或点击加载更多".equals(footerText()));

			// 加载更多失败：提示，底部可再次加载
			TestSupport.noServer();
			// The failed page load shows the failure toast and leaves the footer offering more.
			footer().performClick();
			TestSupport.waitFor(() -> "上拉或点击加载更多".equals(footerText()));
			assertEquals("网络请求失败...", ShadowToast.getTextOfLatestToast());
			// 恢复后再加载的是失败的那一页
			TestSupport.server();
			// Row 20 being 测试峰21 shows the retried page is page two, neither skipped nor repeated.
			footer().performClick();
			TestSupport.waitFor(() -> rowNames().size() == 25);
			assertEquals("测试峰21", rowNames().get(20));
		} finally {
			TestSupport.server().store.table("scenicspot").removeAll(added);
		}
	}

	@Test
	public void suggestionsNarrowTheLoadedList() throws Exception {
		open();
		input.setText("gu");
		// More than one suggestion for "gu" shows a list was fetched before the server goes down.
		TestSupport.waitFor(() -> input.getAdapter().getCount() > 1);
		// 服务器不可达时，输入更多仍在已取到的景区里筛选
		TestSupport.noServer();
		// The narrower input is filtered from the list already fetched, leaving one match.
		input.setText("gul");
		TestSupport.waitFor(() -> input.getAdapter().getCount() == 1);
		assertEquals("鼓浪屿", ((TextView) input.getAdapter().getView(0, null, results).findViewById(R.id.tv_cityName))
				.getText().toString());
	}

	@Test
	public void anEmptyQueryIsRefusedAndNoMatchShowsNoData() {
		open();
		// A blank query is refused before any request, so the toast is checked at once and the
		// results stay hidden.
		input.setText("  ");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, results.getVisibility());

		input.setText("不存在的地方");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestSupport.waitFor(() -> results.getVisibility() == View.VISIBLE);
		// A search with no match still shows the list, with no data rows and the noData footer.
		assertEquals(0, rowNames().size());
		assertEquals("暂无数据", footerText());
	}

	@Test
	public void historyShowsTheLastFiveOpenedAndReopensOne() {
		// Six scenics are recorded in order; the grid shows the last five, newest first, so the
		// first one drops out.
		String[][] opened = { { "51", "鼓浪屿", "0" }, { "57", "故宫博物院", "0" }, { "62", "外滩", "0" },
				{ "67", "西湖", "0" }, { "539", "三潭印月", "1" }, { "68", "灵隐寺", "0" } };
		for (String[] s : opened) {
			ConfigManager.instance().updateScenicData(s[0], s[1], s[2]);
		}
		open();
		GridView grid = (GridView) activity.findViewById(R.id.grid_view1);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			shown.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_name)).getText().toString());
		}
		assertEquals(Arrays.asList("灵隐寺", "三潭印月", "西湖", "外滩", "故宫博物院"), shown);

		// Position 1 is 三潭印月, recorded with type 1, so both scenicareaId and scenicspotId carry
		// 539; opening from history also finishes the search screen.
		grid.performItemClick(null, 1, 1);

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScenicReflectActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("539", next.getStringExtra("scenicareaId"));
		assertEquals("539", next.getStringExtra("scenicspotId"));
		assertEquals("1", next.getStringExtra("type"));
		assertTrue(activity.isFinishing());
	}

	/** 结果列表的数据行（不含刷新头和底部） */
	private List<String> rowNames() {
		// Header and footer views sit at the ends of the adapter, so the loop covers only the data
		// rows between them.
		ListAdapter adapter = results.getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = results.getHeaderViewsCount(); i < adapter.getCount() - results.getFooterViewsCount(); i++) {
			names.add(((TextView) adapter.getView(i, null, results).findViewById(R.id.tv_cityName)).getText().toString());
		}
		return names;
	}

	private View footer() {
		ListAdapter adapter = results.getAdapter();
		// The footer is the adapter's last view.
		return adapter.getView(adapter.getCount() - 1, null, results);
	}

	/** 底部当前显示的提示 */
	private String footerText() {
		// The first visible hint wins; null when none of the three is shown.
		for (int id : new int[] { R.id.more, R.id.loadFull, R.id.noData }) {
			View v = footer().findViewById(id);
			if (v.getVisibility() == View.VISIBLE) {
				return ((TextView) v).getText().toString();
			}
		}
		return null;
	}
}
