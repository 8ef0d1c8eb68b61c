/*
 * Drives NewMainActivity against the TestSupport server. It checks the located city, the
 * top-scenic and news grids, the city picture, the screens its buttons start, the version-check
 * dialogs and Back. start() builds the activity and waits until both grids and the Xiamen picture
 * are in, so each test that calls it begins from a fully loaded home. Tests that edit the server's
 * appVersion row rely on restoreVersion to put back appVersion and appStatus afterwards. The
 * helpers rows and next are static and package-visible, and HomeMainTest uses next as well.
 */
package com.norlaza.itp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.norlaza.itp.activity.MainAdLinkActivity;
import com.norlaza.itp.activity.MainNotAdActivity;
import com.norlaza.itp.activity.NewMainActivity;
import com.norlaza.itp.activity.QSearchActivity;
import com.norlaza.itp.activity.ScenicReflectActivity;
import com.norlaza.itp.activity.SearchActivity;
import com.norlaza.itp.activity.SettingActivity;
import com.norlaza.itp.activity.ZiXunListActivity;
import com.norlaza.itp.stub.StubServer;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.view.UpdateDownloadDialog;
import com.norlaza.itp.view.UpdatePromptDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The new home screen: located city, top-4 grid, news, the screens it opens, the update check and Back. */
@RunWith(RobolectricTestRunner.class)
public class HomeNewMainTest {

	private StubServer server;
	/**
	 * The server's first appVersion row, edited in place by the update tests.
	 */
	private JSONObject version;
	/**
	 * That row as JSON text, taken before the test changes anything.
	 */
	private String savedVersion;

	@Before
	public void setUp() {
		server = TestSupport.server();
		version = server.store.table("appVersion").get(0);
		savedVersion = version.toString();
	}

	@After
	public void restoreVersion() throws Exception {
		// The snapshot is parsed again so the restored values come from the text, not from the
		// live row that was edited.
		JSONObject saved = new JSONObject(savedVersion);
		version.put("appVersion", saved.get("appVersion"));
		version.put("appStatus", saved.get("appStatus"));
	}

	/** Texts of a grid's rows, as shown. */
	static List<String> rows(Activity activity, int gridId) {
		// Only child views laid out on screen are read; the scenic grid's rows use tv_name, and
		// every other grid's rows use tv_title.
		ViewGroup grid = (ViewGroup) activity.findViewById(gridId);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			out.add(((TextView) grid.getChildAt(i).findViewById(
					gridId == R.id.jingdiangird ? R.id.tv_name : R.id.tv_title)).getText().toString());
		}
		return out;
	}

	/**
	 * Class name of the next started activity, or null if there is none; each call consumes one
	 * entry from the shadow's queue.
	 */
	static String next(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/** 城市图片的颜色（布局里的默认背景 city.png 是 0xFF3A7FC4） */
	private static final int XIAMEN = 0xFF9374B2;
	private static final int BEIJING = 0xFFB27474;

	/** The pixel at the top-left of the banner's background: the city picture's colour. */
	private static int banner(Activity activity) {
		// Reads pixel (0,0) of the background bitmap; any background that is not a BitmapDrawable
		// reads as 0, which matches neither city colour.
		View top = activity.findViewById(R.id.rl_top);
		return top.getBackground() instanceof BitmapDrawable
				? ((BitmapDrawable) top.getBackground()).getBitmap().getPixel(0, 0) : 0;
	}

	private NewMainActivity start() {
		final NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// The two grids and the city picture load separately, so all three conditions are awaited
		// together.
		TestSupport.waitFor(() -> rows(activity, R.id.jingdiangird).size() == 4
				&& rows(activity, R.id.zixun_grid).size() == 2 && banner(activity) == XIAMEN);
		return activity;
	}

	private static void click(Activity activity, int gridId, int position) {
		// Passes the real child view at that position, and uses the index as both position and id.
		AdapterView<?> grid = (AdapterView<?>) activity.findViewById(gridId);
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	@Test
	public void homeShowsTheLocatedCityAndOpensItsScreens() {
		// Counts the events with eventType 1 before start, so the test can tell that opening the
		// home recorded at least one more.
		int opened = server.store.where("event", "eventType", "1").size();
		NewMainActivity activity = start();
		assertEquals("厦门", ((TextView) activity.findViewById(R.id.iv_city_location)).getText().toString());
		// 热度最高的四个景区；最新的两条资讯；厦门的城市图片已载入（start）
		assertEquals("[鼓浪屿, 厦门大学, 南普陀寺, 曾厝垵]", rows(activity, R.id.jingdiangird).toString());
		assertEquals("[故宫元旦预约提示, 西湖冬季赏景指南]", rows(activity, R.id.zixun_grid).toString());
		assertTrue(server.store.where("event", "eventType", "1").size() > opened);

		click(activity, R.id.jingdiangird, 0);
		Intent scenic = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScenicReflectActivity.class.getName(), scenic.getComponent().getClassName());
		// The started intent carries the clicked spot's id as the server stores it, and its name
		// as jdName.
		assertEquals(server.store.find("scenicarea", "scenicareaName", "鼓浪屿").optString("scenicareaId"),
				scenic.getStringExtra("scenicareaId"));
		assertEquals("鼓浪屿", scenic.getStringExtra("jdName"));

		click(activity, R.id.zixun_grid, 1);
		Intent news = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainAdLinkActivity.class.getName(), news.getComponent().getClassName());
		// The second news row links to files/news2.html, resolved on the server's base URL.
		assertEquals(server.baseUrl() + "files/news2.html", news.getStringExtra("link_url"));

		activity.findViewById(R.id.search).performClick();
		assertEquals(QSearchActivity.class.getName(), next(activity));
		activity.findViewById(R.id.near).performClick();
		// The nearby button starts MainNotAdActivity with isFromNear set and cityCode "194".
		Intent near = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainNotAdActivity.class.getName(), near.getComponent().getClassName());
		assertTrue(near.getBooleanExtra("isFromNear", false));
		assertEquals("194", near.getStringExtra("cityCode"));
		activity.findViewById(R.id.more_jingdian).performClick();
		assertEquals(MainNotAdActivity.class.getName(), next(activity));
		activity.findViewById(R.id.more_zixun).performClick();
		assertEquals(ZiXunListActivity.class.getName(), next(activity));
		activity.findViewById(R.id.setting).performClick();
		assertEquals(SettingActivity.class.getName(), next(activity));
	}

	@Test
	public void aCityPickedInSearchReloadsTheGridAndPicture() {
		final NewMainActivity activity = start();
		activity.findViewById(R.id.iv_city_location).performClick();
		// Reading .intent would throw if the click had not started the picker for a result.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(SearchActivity.class.getName(), pick.getComponent().getClassName());

		final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, pick).setup().get();
		final AdapterView<?> cities = (AdapterView<?>) search.findViewById(R.id.list_city);
		TestSupport.waitFor(() -> cities.getAdapter().getCount() > 0);
		// Rows are inflated from the adapter to find Beijing by its shown name; the loop stops at
		// the first match, and if nothing matches nothing is clicked and the home never changes.
		for (int i = 0; i < cities.getAdapter().getCount(); i++) {
			View row = cities.getAdapter().getView(i, null, cities);
			if (((TextView) row.findViewById(R.id.tv_cityName)).getText().toString().equals("北京")) {
				cities.performItemClick(row, i, i);
				break;
			}
		}
		// The grid contents and the city colour change separately, so both are awaited.
		TestSupport.waitFor(() -> rows(activity, R.id.jingdiangird).contains("故宫博物院")
				&& banner(activity) == BEIJING);
		assertEquals("北京", ((TextView) activity.findViewById(R.id.iv_city_location)).getText().toString());
		assertEquals("[故宫博物院, 八达岭长城, 颐和园, 天坛公园]", rows(activity, R.id.jingdiangird).toString());
	}

	@Test
	public void backAsksBeforeExitingAndTheScreenStays() {
		NewMainActivity activity = start();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您想残忍退出导游犬小Q吗？", ((TextView) dialog.findViewById(R.id.update_content)).getText().toString());
		assertFalse(activity.isFinishing());
		// Cancel closes only the dialog; the home must keep running.
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void noNewerVersionShowsNothing() {
		// With the seeded version row, no dialog of any kind may appear once the home has loaded.
		start();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aNewerVersionIsDownloadedAndTheForeignApkRefused() throws Exception {
		// A higher version with a comment makes the prompt show that comment as its text.
		version.put("appVersion", "1.1");
		version.put("appComment", "新增景区");
		final NewMainActivity activity = start();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdatePromptDialog);
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("新增景区", ((TextView) prompt.findViewById(R.id.update_content)).getText().toString());
		prompt.findViewById(R.id.btn_confirm).performClick();
		TestSupport.waitFor(() -> "更新下载失败".equals(ShadowToast.getTextOfLatestToast()));
		// The failed download must leave neither the apk nor its .temp file in the external cache.
		File cache = RuntimeEnvironment.getApplication().getExternalCacheDir();
		assertFalse(new File(cache, "itp.apk").exists());
		assertFalse(new File(cache, "itp.apk.temp").exists());
	}

	@Test
	public void aVersionWithATwoDigitPartIsNewer() throws Exception {
		// Sets the installed versionName to 1.9, so 1.10 counts as newer only when compared part
		// by part (10 > 9); as text or as a decimal, 1.10 would not beat 1.9.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
		version.put("appVersion", "1.10");
		start();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdatePromptDialog);
	}

	@Test
	public void locationStopsWhenTheHomeClosesBeforeACityIsFound() {
		// The held location keeps the home without a city while it is paused, stopped and
		// destroyed.
		LocationClient.setLocation(new BDLocation(null, null, 0, 0));
		ActivityController<NewMainActivity> home = Robolectric.buildActivity(NewMainActivity.class).setup();
		home.pause().stop().destroy();
		// 之后设备才定位到厦门：关掉的首页不再接收定位
		LocationClient.setLocation(null);
		// ConfigManager's current city is where a delivered location would be recorded, so it is
		// checked instead of the destroyed activity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse("厦门".equals(ConfigManager.instance().getCurCityName()));
	}

	@Test
	public void aForcedUpdateShowsTheDownloadDialogToTheEnd() throws Exception {
		version.put("appVersion", "2.0");
		// appStatus 1 with a newer version is the forced case: after confirming, the download
		// dialog must reach 100% and be dismissed, even though the download failed.
		version.put("appStatus", "1");
		start();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdatePromptDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		TestSupport.waitFor(() -> "更新下载失败".equals(ShadowToast.getTextOfLatestToast()));
		Dialog download = ShadowDialog.getLatestDialog();
		assertTrue(download instanceof UpdateDownloadDialog);
		assertEquals("100%", ((TextView) download.findViewById(R.id.tv_progress)).getText().toString());
		assertFalse(download.isShowing());
	}
}
