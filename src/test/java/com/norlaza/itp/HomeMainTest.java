/*
 * Drives MainActivity under Robolectric against the server from TestSupport. It checks the scenic
 * list's paging, its category and city filters, photo capture across recreation, the banner and
 * buttons, and the sliding menu. Each test builds a fresh activity and waits on
 * TestSupport.waitFor for asynchronous loads. It steps the main looper by hand where delayed work
 * or animations run. Results from screens started for a result are fed back by hand through the
 * shadow's receiveResult. Rows added to the scenicarea table and the location override are both
 * undone in tearDown, so the tests do not depend on their order.
 */
package com.norlaza.itp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.norlaza.itp.activity.CustomizedTravelActivity;
import com.norlaza.itp.activity.MainActivity;
import com.norlaza.itp.activity.MainAdLinkActivity;
import com.norlaza.itp.activity.MyBlogsActivity;
import com.norlaza.itp.activity.MyTripActivity;
import com.norlaza.itp.activity.NoBlogsListActivity;
import com.norlaza.itp.activity.SXSearchActivity;
import com.norlaza.itp.activity.SearchActivity;
import com.norlaza.itp.activity.SettingsActivity;
import com.norlaza.itp.activity.TestActivity;
import com.norlaza.itp.activity.MainNotAdActivityTest;
import com.norlaza.itp.activity.TypeSelectActivity;
import com.norlaza.itp.stub.StubServer;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.view.residemenu.SlidingMenu;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The old home screen: banner, the city's scenic list (paged, by category, by city), its buttons and sliding menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeMainTest {

	/**
	 * Server handed out by TestSupport; its store tables hold the data the screens load, and tests
	 * read and extend them directly.
	 */
	private StubServer server;
	/**
	 * Scenic rows this test inserted, kept so tearDown removes exactly those objects and leaves
	 * the seeded rows in the shared store.
	 */
	private final List<JSONObject> added = new ArrayList<JSONObject>();

	@Before
	public void setUp() {
		server = TestSupport.server();
	}

	@After
	public void tearDown() {
		// Removal passes the same JSONObject instances that were added; List.removeAll matches
		// them by equals, which JSONObject does not override, so it matches only these objects.
		server.store.table("scenicarea").removeAll(added);
		// Resets the location override that some tests set, so the next test starts without it.
		LocationClient.setLocation(null);
	}

	/**
	 * Reads a TextView's current text; the cast throws ClassCastException if the id names another
	 * kind of view.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Collects the spot names of data rows only, skipping header and footer views by index: with
	 * one header, one footer and 10 rows the adapter count is 12, so the loop runs i = 1 to 10.
	 */
	private static List<String> names(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			// Each row is inflated fresh with a null convertView, so this reads the adapter's data
			// rather than whichever views the ListView has on screen.
			out.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_spotsName)).getText().toString());
		}
		return out;
	}

	/**
	 * Pops the next activity started for a result, checks its request code, and returns its intent
	 * so the caller can hand the same intent back to receiveResult; if nothing was started,
	 * reading requestCode throws NullPointerException.
	 */
	private static Intent forResult(Activity activity, int requestCode) {
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		return started.intent;
	}

	@Test
	public void theLocatedCitysListIsPagedFilteredAndChanged() throws Exception {
		// 厦门共11个景区（种子6个，再加5个热度低的），一页10个
		for (int i = 1; i <= 5; i++) {
			// Each extra spot is a copy of a seeded row, rebuilt from its text so the seeded
			// object is untouched, then given a new id, name, hotness and category 1.
			JSONObject area = new JSONObject(server.store.find("scenicarea", "scenicareaName", "胡里山炮台").toString());
			area.put("scenicareaId", "9" + i).put("scenicareaName", "小景点" + i).put("scenicareaHot", "1" + i).put("categoryid", "1");
			added.add(area);
			server.store.table("scenicarea").add(area);
		}
		// 定位稍后才成功，如同真机：先用全部景区的第一页，再换成所在城市的
		LocationClient.setLocation(new BDLocation(null, null, 0, 0));
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_scenic);
		// The first page must fill to ten rows before the location override is lifted.
		TestSupport.waitFor(() -> names(list).size() == 10);
		LocationClient.setLocation(null);
		// Runs main-looper work scheduled up to five seconds ahead, which is where the test
		// expects the located city to be delivered.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Eleven is the six seeded spots plus the five added above, while the list still shows
		// only the first ten.
		TestSupport.waitFor(() -> "共11个".equals(text(activity, R.id.screen)));
		assertEquals("厦门", text(activity, R.id.iv_city_location));
		assertEquals(10, names(list).size());
		assertEquals("鼓浪屿", names(list).get(0));

		// 滑到底部停下时加载下一页
		list.setSelection(list.getCount() - 1);
		// Idling lets the selection take effect before the idle scroll state is reported straight
		// to the activity, which is the listener call a real scroll would make.
		shadowOf(Looper.getMainLooper()).idle();
		activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page adds just the eleventh row.
		TestSupport.waitFor(() -> names(list).size() == 11);
		assertEquals("小景点1", names(list).get(10));

		// 按类别筛选：历史古迹
		activity.findViewById(R.id.screen).performClick();
		// Request code 1000 starts the category picker; this intent is passed back to
		// receiveResult later so the shadow can match the result to it.
		Intent type = forResult(activity, 1000);
		TypeSelectActivity select = Robolectric.buildActivity(TypeSelectActivity.class, type).setup().get();
		final AdapterView<?> grid = (AdapterView<?>) select.findViewById(R.id.grid_view);
		// The picker's grid loads asynchronously, so eight categories are awaited before clicking.
		TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
		// Position 1 is the second category; with a null view, performItemClick still calls the
		// item-click listener.
		grid.performItemClick(null, 1, 1);
		assertTrue(select.isFinishing());
		// Robolectric does not pass results between separately built activities, so the picker's
		// result code and data are forwarded by hand.
		shadowOf(activity).receiveResult(type, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// Only three of the eleven spots are in that category.
		TestSupport.waitFor(() -> "共3个".equals(text(activity, R.id.screen)));
		assertEquals("[鼓浪屿, 南普陀寺, 胡里山炮台]", names(list).toString());

		// 换城市，类别不变
		activity.findViewById(R.id.iv_city_location).performClick();
		// Request code 1001 starts the city search; the home then reads the extras cityName and
		// cityCode from its result to switch city.
		Intent city = forResult(activity, 1001);
		assertEquals(SearchActivity.class.getName(), city.getComponent().getClassName());
		shadowOf(activity).receiveResult(city, Activity.RESULT_OK,
				new Intent().putExtra("cityName", "北京").putExtra("cityCode", "131"));
		// Beijing has four spots in the category still selected, so the filter survives the city
		// change.
		TestSupport.waitFor(() -> "共4个".equals(text(activity, R.id.screen)));
		assertEquals("[故宫博物院, 八达岭长城, 颐和园, 天坛公园]", names(list).toString());
		assertEquals("北京", text(activity, R.id.iv_city_location));
	}

	@Test
	public void aCategoryThePickedCityLacksEmptiesTheList() {
		// Checks that a category with no spots in the picked city shows a zero count and no rows,
		// rather than the previous list.
		LocationClient.setLocation(new BDLocation(null, null, 0, 0));
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_scenic);
		TestSupport.waitFor(() -> names(list).size() == 10);
		activity.findViewById(R.id.iv_city_location).performClick();
		shadowOf(activity).receiveResult(forResult(activity, 1001), Activity.RESULT_OK,
				new Intent().putExtra("cityName", "北京").putExtra("cityCode", "131"));
		// Five Beijing spots with no category filter.
		TestSupport.waitFor(() -> "共5个".equals(text(activity, R.id.screen)));
		// 北京没有宗教寺庙
		activity.findViewById(R.id.screen).performClick();
		Intent type = forResult(activity, 1000);
		TypeSelectActivity select = Robolectric.buildActivity(TypeSelectActivity.class, type).setup().get();
		final AdapterView<?> grid = (AdapterView<?>) select.findViewById(R.id.grid_view);
		TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
		// Position 2 picks the third category.
		grid.performItemClick(null, 2, 2);
		shadowOf(activity).receiveResult(type, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		TestSupport.waitFor(() -> "共0个".equals(text(activity, R.id.screen)));
		// The list empties rather than keeping Beijing's earlier rows.
		assertEquals(0, names(list).size());
	}

	@Test
	public void aFailedNextPageLoadsOnTheNextScroll() throws Exception {
		LocationClient.setLocation(new BDLocation(null, null, 0, 0));
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_scenic);
		TestSupport.waitFor(() -> names(list).size() == 10);
		// Same bottom-scroll step as the paging test, wrapped so it can run twice.
		Runnable scroll = () -> {
			list.setSelection(list.getCount() - 1);
			shadowOf(Looper.getMainLooper()).idle();
			activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		};
		// The first scroll goes through MainNotAdActivityTest.failOnce; the plain scroll after it
		// must still bring the list to twenty rows, so one failure must not stop paging.
		MainNotAdActivityTest.failOnce(scroll);
		scroll.run();
		TestSupport.waitFor(() -> names(list).size() == 20);
	}

	@Test
	public void aPhotoTakenWhileTheHomeIsRecreatedIsScanned() {
		// Marks external storage mounted before the camera button is used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The controller is kept, not just the activity, because recreate replaces the instance
		// that receives the camera result.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		home.get().findViewById(R.id.iv_camera).performClick();
		// Request code 1 is the camera; its output Uri is kept to compare with the scan broadcast.
		Uri photo = forResult(home.get(), 1).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// 相机在前台时系统重建了首页
		home.recreate();
		// The result carries no data intent, so the Uri in the last broadcast can only come from
		// what the screen kept across recreation; that broadcast must be a media scan of it.
		shadowOf(home.get()).callOnActivityResult(1, Activity.RESULT_OK, null);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(sent.size() - 1).getAction());
		assertEquals(photo, sent.get(sent.size() - 1).getData());
	}

	@Test
	public void theBannerAndButtonsOpenTheirScreensAndBackAsks() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The banner's pages are children of viewPager inside banner_view; the first one is
		// awaited until its image has loaded.
		final ViewGroup banner = (ViewGroup) activity.findViewById(R.id.banner_view).findViewById(R.id.viewPager);
		// 图片和页面都在 Urls 设置的服务器上
		TestSupport.waitFor(() -> ((ImageView) banner.getChildAt(0)).getDrawable() != null);
		banner.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent ad = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainAdLinkActivity.class.getName(), ad.getComponent().getClassName());
		// The first banner's link is 2.html resolved on the server's base URL.
		assertEquals(server.baseUrl() + "2.html", ad.getStringExtra("link_url"));

		// 菜单里也有 ll_trip、ll_blogs：这里点的是内容里的
		View content = (View) activity.findViewById(R.id.lv_scenic).getParent();
		content.findViewById(R.id.user_sxpic).performClick();
		// next() consumes one started intent per call, so each check follows its click.
		assertEquals(SXSearchActivity.class.getName(), HomeNewMainTest.next(activity));
		content.findViewById(R.id.ll_trip).performClick();
		assertEquals(CustomizedTravelActivity.class.getName(), HomeNewMainTest.next(activity));
		content.findViewById(R.id.ll_blogs).performClick();
		assertEquals(NoBlogsListActivity.class.getName(), HomeNewMainTest.next(activity));
		content.findViewById(R.id.iv_camera).performClick();
		// The camera uses request code 1, and its output must name a .jpg file.
		Intent camera = forResult(activity, 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertTrue(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().endsWith(".jpg"));

		// Both key down and key up are sent; the exit dialog is expected after the pair, with the
		// activity still running.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您想残忍退出导游犬小Q吗？", ((TextView) dialog.findViewById(R.id.update_content)).getText().toString());
		assertFalse(activity.isFinishing());
	}

	/**
	 * Depth-first, pre-order search of the view tree for a SlidingMenu; a menu nested inside
	 * another is never returned, and null comes back when none exists.
	 */
	private static SlidingMenu slidingMenu(View view) {
		if (view instanceof SlidingMenu) {
			return (SlidingMenu) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				SlidingMenu found = slidingMenu(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void theSlidingMenuOpensByToggleAndSwipeAndLeadsOn() {
		// The menu's user-name line is expected to show this customer id.
		ConfigManager.instance().setCustomerId("13900000051");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		SlidingMenu sliding = slidingMenu(activity.getWindow().getDecorView());
		View menu = sliding.findViewById(R.id.sliding_menu_menu_frame);
		// The menu frame is INVISIBLE while closed, so its visibility is checked alongside
		// isMenuShowing.
		assertEquals(View.INVISIBLE, menu.getVisibility());

		sliding.toggle();
		// 500 ms of looper time lets the open animation finish before the state is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(sliding.isMenuShowing());
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertEquals("13900000051", ((TextView) menu.findViewById(R.id.tv_userName)).getText().toString());
		// 首页一项关闭菜单
		menu.findViewById(R.id.ll_home).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(sliding.isMenuShowing());
		assertEquals(View.INVISIBLE, menu.getVisibility());

		// 从左边缘向右滑出菜单
		long t = SystemClock.uptimeMillis();
		// The drag starts at the left edge at x=5; thirteen moves step x from 25 to 265 by 20,
		// each stamped at twice its x in ms, and the up at 600 ms ends a 260-pixel swipe.
		sliding.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 300, 0));
		for (int x = 25; x <= 265; x += 20) {
			sliding.dispatchTouchEvent(MotionEvent.obtain(t, t + x * 2, MotionEvent.ACTION_MOVE, x, 300, 0));
		}
		sliding.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 265, 300, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(sliding.isMenuShowing());

		// Each menu entry starts its own screen; one next() per click keeps the checks in step
		// with the clicks.
		menu.findViewById(R.id.ll_trip).performClick();
		assertEquals(MyTripActivity.class.getName(), HomeNewMainTest.next(activity));
		menu.findViewById(R.id.ll_blogs).performClick();
		assertEquals(MyBlogsActivity.class.getName(), HomeNewMainTest.next(activity));
		menu.findViewById(R.id.ll_test).performClick();
		assertEquals(TestActivity.class.getName(), HomeNewMainTest.next(activity));
		menu.findViewById(R.id.ll_setting).performClick();
		assertEquals(SettingsActivity.class.getName(), HomeNewMainTest.next(activity));
	}
}
