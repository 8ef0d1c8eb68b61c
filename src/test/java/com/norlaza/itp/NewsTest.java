/*
 * Tests the paging and row clicks of ZiXunListActivity, then the page load and share board of
 * MainAdLinkActivity, against the TestSupport server. setUp adds ten older news rows to the news
 * table and tearDown removes those same objects, which gives thirteen news items during each test.
 * What the share service recorded is read back from private fields by reflection.
 */
package com.norlaza.itp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.norlaza.itp.activity.MainAdLinkActivity;
import com.norlaza.itp.activity.ZiXunListActivity;
import com.norlaza.itp.stub.StubServer;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.view.CustomShareBoard;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The news list (nine a page, more on demand) and the news page with its share board. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	private StubServer server;
	private final List<JSONObject> added = new ArrayList<JSONObject>();

	@Before
	public void setUp() throws Exception {
		server = TestSupport.server();
		// 共13条资讯：种子数据3条，再加10条较早的
		for (int i = 10; i < 20; i++) {
			// Days 10 to 19 of the same month; newer days come first, so after the three seeded
			// items the list runs from 旧闻19 down, and row 9 is 旧闻14.
			JSONObject news = new JSONObject().put("name", "旧闻" + i).put("title", "资讯")
					.put("time", "2026-11-" + i).put("url", "files/news1.html").put("pic", "files/news1.png");
			added.add(news);
			server.store.table("news").add(news);
		}
	}

	@After
	public void tearDown() {
		server.store.table("news").removeAll(added);
	}

	/** The titles in the list, header and footer left out. */
	private static List<String> titles(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> out = new ArrayList<String>();
		// Header and footer rows are skipped by index, and each row is inflated fresh so the
		// adapter's data is read.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			out.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_title)).getText().toString());
		}
		return out;
	}

	/** 分享服务替身记下的内容 */
	private static Object field(Class<?> c, Object o, String name) throws Exception {
		// getDeclaredField sees only fields declared on c itself, so callers must pass the class
		// that declares the field, not a subclass.
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static View footer(ListView list) {
		// The footer is taken as the adapter's last position, which is right while the list has a
		// footer there.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	@Test
	public void newsArePagedNineAtATime() {
		ZiXunListActivity activity = Robolectric.buildActivity(ZiXunListActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_zixun);
		// The first page holds nine: the three seeded items, then 旧闻19 down to 旧闻14.
		TestSupport.waitFor(() -> titles(list).size() == 9);
		assertEquals("故宫元旦预约提示", titles(list).get(0));
		assertEquals("旧闻14", titles(list).get(8));
		assertEquals(View.VISIBLE, footer(list).findViewById(R.id.more).getVisibility());

		// Clicking the footer loads the remaining four; after that the footer shows loadFull and
		// hides more.
		footer(list).performClick();
		TestSupport.waitFor(() -> titles(list).size() == 13);
		assertEquals("旧闻10", titles(list).get(12));
		assertEquals(View.VISIBLE, footer(list).findViewById(R.id.loadFull).getVisibility());
		assertEquals(View.GONE, footer(list).findViewById(R.id.more).getVisibility());

		// 第0行是刷新头部，第1行是第一条资讯
		list.performItemClick(null, 1, 0);
		// The first news item opens with its url resolved on the base URL and its name passed as
		// zxName.
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainAdLinkActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(server.baseUrl() + "files/news3.html", open.getStringExtra("link_url"));
		assertEquals("故宫元旦预约提示", open.getStringExtra("zxName"));
	}

	@Test
	public void theNewsPageLoadsWithTheDeviceIdAndShareIsRefused() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), MainAdLinkActivity.class)
				.putExtra("link_url", server.baseUrl() + "files/news3.html").putExtra("zxName", "故宫元旦预约提示");
		MainAdLinkActivity activity = Robolectric.buildActivity(MainAdLinkActivity.class, open).setup().get();
		// 没有ANDROID_ID时设备号是保存的UUID
		String deviceId = ConfigManager.instance().getUUID();
		WebView web = (WebView) activity.findViewById(R.id.web_view);
		// The expected URL is the page link with ?deviceId= and the saved UUID appended.
		assertEquals(server.baseUrl() + "files/news3.html?deviceId=" + deviceId, shadowOf(web).getLastLoadedUrl());

		activity.findViewById(R.id.share).performClick();
		// The latest popup window is taken to be the share board opened by the click.
		PopupWindow board = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(board instanceof CustomShareBoard);
		assertTrue(board.isShowing());
		// Sharing to WeChat fails here, and the board must close even after a failure.
		board.getContentView().findViewById(R.id.wechat).performClick();
		TestSupport.waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(board.isShowing());
		// 分享出去的是资讯本身的链接，不带设备号
		Object media = field(UMSocialService.class, UMServiceFactory.getUMSocialService("com.umeng.share"), "mShareMedia");
		assertEquals(server.baseUrl() + "files/news3.html", field(BaseShareContent.class, media, "mTargetUrl"));

		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
	}
}
