/*
 * Exercises the comment list screen against a stub server whose store each test can seed before
 * opening. keyword() builds the intent for one impression keyword of scenic 51. addKeyword()
 * inserts a keyword with n dated comments. rows() counts only comment rows, leaving out the list's
 * header and footer. The tests cover the seeded three-comment keyword, paging 25 comments as 20
 * then 5 with pull-to-refresh back to page one, a next page that fails to load, a keyword with no
 * comments, and the all-comments mode for scenic 52. Which footer view is shown (more, loadFull,
 * loading or noData) tells the paging state.
 */
package com.norlaza.itp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.TestSupport;
import com.norlaza.itp.entity.CommentInfo;
import com.norlaza.itp.stub.StubServer;
import com.norlaza.itp.view.RefreshListView;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Comments of one impression keyword, or all comments of a scenic, 20 a page. */
@RunWith(RobolectricTestRunner.class)
public class ScenicCommentTest {

	/**
	 * Kept so tests can add rows to the store that the activity's requests read.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
	}

	private static ScenicCommentActivity open(Intent intent) {
		return Robolectric.buildActivity(ScenicCommentActivity.class, intent).setup().get();
	}

	/**
	 * The totals are strings that the screen shows with a suffix, e.g. commentTotle "3" becomes
	 * "3份评论". isLookAll false selects single-keyword mode.
	 */
	private static Intent keyword(String analyseId, String analyseName, String commentTotle, String rateTotle) {
		return new Intent(RuntimeEnvironment.getApplication(), ScenicCommentActivity.class)
				.putExtra("analyseId", analyseId).putExtra("analyseName", analyseName)
				.putExtra("commentTotle", commentTotle).putExtra("rateTotle", rateTotle)
				.putExtra("scenicName", "鼓浪屿").putExtra("scenicId", "51").putExtra("viewId", "2550")
				.putExtra("type", "0").putExtra("isLookAll", false);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** 列表里的评论条数（不含下拉头和底部） */
	private static int rows(RefreshListView list) {
		// For example, an adapter count of 22 with one header and one footer gives 20 comments.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static boolean shown(View root, int id) {
		return root.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** 一个新的印象关键词及其 n 条评论 */
	private String addKeyword(int comments) throws Exception {
		// The same id names the keyword and links each comment to it through entryId, which is how
		// the screen finds this keyword's comments.
		String entryId = server.store.newId();
		JSONObject word = new JSONObject();
		word.put("entryId", entryId);
		word.put("scenicId", "51");
		word.put("stype", "0");
		word.put("entryInfo", "测试印象" + entryId);
		word.put("entryType", "1");
		word.put("praiseTotal", "0");
		server.store.table("scenicWords").add(word);
		for (int i = 1; i <= comments; i++) {
			JSONObject c = new JSONObject();
			c.put("commentId", server.store.newId());
			c.put("entryId", entryId);
			c.put("scenicId", "51");
			c.put("stype", "0");
			// Comment i is dated 2016-01-i, so with newest first, comment 25 leads page one and
			// comment 1 ends page two.
			c.put("datetime", String.format("2016-01-%02d 10:00", i));
			c.put("commentInfo", "评论" + i);
			c.put("commentTofrom", "来自 测试");
			server.store.table("scenicComments").add(c);
		}
		return entryId;
	}

	@Test
	public void keywordCommentsShowNewestFirst() {
		final ScenicCommentActivity activity = open(keyword("101", "风景优美", "3", "30"));
		final RefreshListView list = (RefreshListView) activity.findViewById(R.id.lv_scenic);
		TestSupport.waitFor(() -> rows(list) == 3);
		assertEquals("鼓浪屿", text(activity.getWindow().getDecorView(), R.id.iv_head_title));
		assertEquals("风景优美", text(activity.getWindow().getDecorView(), R.id.title_id));
		assertEquals("3份评论", text(activity.getWindow().getDecorView(), R.id.comment_mun));
		assertEquals("30认可", text(activity.getWindow().getDecorView(), R.id.rate_mun));
		// Child 0 is the list header; the first comment row is child 1.
		TestSupport.waitFor(() -> list.getChildCount() > 1);
		View first = list.getChildAt(1);
		assertEquals("2015-04-04 11:21", text(first, R.id.tv_spotsDate));
		assertEquals("鼓浪屿的景色比照片上还要好看。", text(first, R.id.tv_spotsName));
		assertEquals("来自 小Q用户", text(first, R.id.tv_spotsFrom));
		// 不满一页：没有更多
		assertTrue(shown(list, R.id.loadFull));
	}

	@Test
	public void fullPageLoadsTheNextUpToTheLastAndRefreshStartsOver() throws Exception {
		String entryId = addKeyword(25);
		final ScenicCommentActivity activity = open(keyword(entryId, "测试印象", "25", "0"));
		final RefreshListView list = (RefreshListView) activity.findViewById(R.id.lv_scenic);
		// A full first page is 20 comments, so the footer offers more.
		TestSupport.waitFor(() -> rows(list) == 20);
		assertTrue(shown(list, R.id.more));
		assertEquals("评论25", ((CommentInfo) list.getAdapter().getItem(1)).getContent());

		// 滑到底：取第2页（最后5条），末页后没有更多
		list.setSelection(list.getCount() - 2);
		// The idle event is sent only once the last position, the footer, is visible; that is the
		// state in which the list asks for the next page.
		TestSupport.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		// Called directly to simulate the user's scroll coming to rest.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestSupport.waitFor(() -> rows(list) == 25);
		assertTrue(shown(list, R.id.loadFull));
		// Position 25 is the last comment: 20 from page one plus 5 from page two, after one
		// header. It is comment 1, the oldest.
		assertEquals("评论1", ((CommentInfo) list.getAdapter().getItem(25)).getContent());

		// 下拉刷新：回到第1页
		activity.onRefresh();
		// Refresh drops the loaded pages and fetches page one again, so the count goes from 25
		// back to 20.
		TestSupport.waitFor(() -> rows(list) == 20);
		assertTrue(shown(list, R.id.more));
	}

	@Test
	public void failedLoadMoreStopsLoading() throws Exception {
		String entryId = addKeyword(25);
		final ScenicCommentActivity activity = open(keyword(entryId, "测试印象", "25", "0"));
		final RefreshListView list = (RefreshListView) activity.findViewById(R.id.lv_scenic);
		TestSupport.waitFor(() -> rows(list) == 20);
		// 服务器不可达时滑到底：加载结束，不再转圈
		TestSupport.noServer();
		list.setSelection(list.getCount() - 2);
		TestSupport.waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The loading indicator appears as soon as the idle event fires, before the failed request
		// returns.
		assertTrue(shown(list, R.id.loading));
		TestSupport.waitFor(() -> !shown(list, R.id.loading));
		// The failed page adds nothing; the first page stays as it was.
		assertEquals(20, rows(list));
	}

	@Test
	public void keywordWithoutCommentsShowsNoData() throws Exception {
		String entryId = addKeyword(0);
		final ScenicCommentActivity activity = open(keyword(entryId, "测试印象", "0", "0"));
		final RefreshListView list = (RefreshListView) activity.findViewById(R.id.lv_scenic);
		// With no comments, the noData footer replaces the rows.
		TestSupport.waitFor(() -> shown(list, R.id.noData));
		assertEquals(0, rows(list));
	}

	@Test
	public void allCommentsOfTheScenic() {
		// Only scenicId, type and isLookAll are given. The title and count must come from the
		// server, not from extras.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScenicCommentActivity.class)
				.putExtra("scenicId", "52").putExtra("type", "0").putExtra("isLookAll", true);
		final ScenicCommentActivity activity = open(intent);
		final RefreshListView list = (RefreshListView) activity.findViewById(R.id.lv_scenic);
		TestSupport.waitFor(() -> "全部评论".equals(text(activity.getWindow().getDecorView(), R.id.iv_head_title)));
		assertEquals(8, rows(list));
		assertEquals("8份评论", text(activity.getWindow().getDecorView(), R.id.comment_mun));
		// Look-all mode has no rating count, so that view is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.rate_mun).getVisibility());
	}
}
