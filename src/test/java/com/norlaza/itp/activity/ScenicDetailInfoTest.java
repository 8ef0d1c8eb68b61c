/*
 * Opens the detail tab for an area (type "0") or a spot (type "1") against the stub server and
 * checks the text fields filled from its reply. It also checks the collapsible summary, the
 * address tap that starts MapActivity with the scenic's coordinates, and the recommended-spot
 * list, where a row tap opens ScenicReflectActivity for that spot. An unknown area id must raise a
 * toast and close the screen.
 */
package com.norlaza.itp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Tab 2 of the scenic page: the area or spot detail, its map link and recommended spots. */
@RunWith(RobolectricTestRunner.class)
public class ScenicDetailInfoTest {

	@Before
	public void setUp() {
		TestSupport.server();
	}

	/**
	 * type chooses area or spot mode; spotId is null when opening an area.
	 */
	private static ScenicDetailInfoActivity open(String type, String areaId, String spotId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScenicDetailInfoActivity.class)
				.putExtra("scenicareaId", areaId).putExtra("type", type).putExtra("scenicspotId", spotId);
		return Robolectric.buildActivity(ScenicDetailInfoActivity.class, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void areaDetailOpensTheMapAndARecommendedSpot() {
		final ScenicDetailInfoActivity activity = open("0", "51", null);
		final ListView spots = (ListView) activity.findViewById(R.id.info_list_id_3);
		TestSupport.waitFor(() -> spots.getAdapter().getCount() == 4);
		assertEquals("鼓浪屿", text(activity, R.id.iv_head_title));
		assertEquals("福建省厦门市思明区鼓浪屿", text(activity, R.id.rly_txt_2));
		assertEquals("0", text(activity, R.id.rly_txt_23));
		assertEquals("1天", text(activity, R.id.rly_txt_22));
		assertEquals("00:00-23:59", text(activity, R.id.rly_txt_24));
		assertEquals("春秋两季", text(activity, R.id.rly_txt_21));
		// Only the start is compared because the traffic text runs on past this prefix.
		assertTrue(text(activity, R.id.rly_txt_25).startsWith("厦门邮轮中心"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_hd_id).getVisibility());
		assertTrue(text(activity, R.id.info_hd_id_1).contains("音乐周"));

		// 简介超过80字：点一下展开全文，再点收回4行
		TextView summary = (TextView) activity.findViewById(R.id.text_info_id);
		// The expand arrow is shown because this summary is long enough to be folded.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.img_info_id).getVisibility());
		activity.findViewById(R.id.ly_text_id).performClick();
		// Tapping the text layout lifts the line limit. Tapping the arrow folds it back, so both
		// clicks are needed to see the round trip.
		assertEquals(Integer.MAX_VALUE, summary.getMaxLines());
		activity.findViewById(R.id.img_info_id).performClick();
		assertEquals(4, summary.getMaxLines());

		activity.findViewById(R.id.rly_txt_2).performClick();
		// The coordinates are handed on as strings, exactly as the detail reply gave them.
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("24.447569", map.getStringExtra("latitude"));
		assertEquals("118.071842", map.getStringExtra("longitude"));
		assertEquals("鼓浪屿", map.getStringExtra("scenicName"));

		// 推荐景点按热度排：第一行是风琴博物馆（504）
		TestSupport.waitFor(() -> spots.getChildCount() > 0);
		// 景点的第一张图片换下占位图
		final ImageView picture = (ImageView) spots.getChildAt(0).findViewById(R.id.iv_spotsPic);
		// The resource id that the shadow drawable was created from is what tells the placeholder
		// apart from the loaded image.
		TestSupport.waitFor(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.empty_photo);
		spots.performItemClick(spots.getChildAt(0), 0, 0);
		Intent spot = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScenicReflectActivity.class.getName(), spot.getComponent().getClassName());
		// A tapped recommended spot opens in spot mode, carrying both the area id and its own spot
		// id.
		assertEquals("1", spot.getStringExtra("type"));
		assertEquals("51", spot.getStringExtra("scenicareaId"));
		assertEquals("504", spot.getStringExtra("scenicspotId"));
	}

	@Test
	public void spotDetailShowsTheSpot() {
		final ScenicDetailInfoActivity activity = open("1", "51", "501");
		// The spot's name comes from the server reply, so the title is polled for.
		TestSupport.waitFor(() -> "日光岩".equals(text(activity, R.id.iv_head_title)));
		assertEquals("50", text(activity, R.id.rly_txt_23));
		assertEquals("1.5小时", text(activity, R.id.rly_txt_22));
		// 活动、特色为空的景点不显示这两段
		assertEquals(View.GONE, activity.findViewById(R.id.layout_hd_id).getVisibility());
		// Spot mode labels the third tab for a spot, not for an area.
		assertEquals("景点周边", text(activity, R.id.nav_title_3));
	}

	@Test
	public void unknownScenicIsToldAndClosed() {
		final ScenicDetailInfoActivity activity = open("0", "99999", null);
		// Closing happens only after the failed lookup returns, so the test waits for it.
		TestSupport.waitFor(() -> activity.isFinishing());
		assertEquals("景区不存在", ShadowToast.getTextOfLatestToast());
	}
}
