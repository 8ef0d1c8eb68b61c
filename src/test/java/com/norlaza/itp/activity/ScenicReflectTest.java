/*
 * Opens the impressions tab for an area or a spot against the stub server and checks the header
 * counts, the impression rows, the like button, and the intents started from a row, the look-all
 * link and the other tabs. setUp puts a customer id in ConfigManager. The like test then reads the
 * praises stored under that id in the server's store, to prove that one like was recorded and a
 * second was refused. row() waits until the list has the wanted child laid out, and is called
 * again after each like so the current view is read.
 */
package com.norlaza.itp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.TestSupport;
import com.norlaza.itp.stub.StubServer;
import com.norlaza.itp.utils.ConfigManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Tab 1 of the scenic page: impressions of an area or a spot, the like button, and the ways on. */
@RunWith(RobolectricTestRunner.class)
public class ScenicReflectTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		// Praises are stored against this customer id, which the like test later queries.
		ConfigManager.instance().setCustomerId("13911110000");
	}

	private static ScenicReflectActivity open(String type, String areaId, String spotId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScenicReflectActivity.class)
				.putExtra("scenicareaId", areaId).putExtra("type", type).putExtra("scenicspotId", spotId);
		return Robolectric.buildActivity(ScenicReflectActivity.class, intent).setup().get();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static View row(final ScenicReflectActivity activity, final int position) {
		final ListView list = (ListView) activity.findViewById(R.id.comment_list);
		TestSupport.waitFor(() -> list.getChildCount() > position);
		return list.getChildAt(position);
	}

	private static int likeIcon(View row) {
		// The icon is identified by the resource its drawable was created from: dounlike before a
		// like, do_like after.
		return shadowOf(((ImageView) row.findViewById(R.id.like)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void areaShowsImpressionsTakesAPraiseAndLeadsOn() {
		final ScenicReflectActivity activity = open("0", "51", null);
		TestSupport.waitFor(() -> "鼓浪屿".equals(text(activity, R.id.iv_head_title)));
		final ListView list = (ListView) activity.findViewById(R.id.comment_list);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("8份评论", text(activity, R.id.comment_mun));
		// The three percentages come from the area's reply and add up to 100.
		assertEquals("好评 75%  中评 0%  差评 25%", text(activity, R.id.rate));
		assertEquals(View.GONE, activity.findViewById(R.id.no_comment).getVisibility());
		assertEquals("景区周边", text(activity, R.id.nav_title_3));

		View first = row(activity, 0);
		// Row numbers are zero-padded two digits, so position 0 shows "01".
		assertEquals("01", text(first, R.id.num));
		assertEquals("风景优美", text(first, R.id.content));
		// The two leading spaces are part of the displayed text.
		assertEquals("  3份评论", text(first, R.id.comment_mun));
		// The starting count is read rather than fixed, so the check is relative to whatever the
		// store seeded.
		final int before = Integer.parseInt(text(first, R.id.like_num));
		assertEquals(R.drawable.dounlike, likeIcon(first));

		// 点赞：服务器记下，这一行随后显示新的点赞数和已赞
		first.findViewById(R.id.like_layout).performClick();
		TestSupport.waitFor(() -> text(row(activity, 0), R.id.like_num).equals(String.valueOf(before + 1)));
		assertEquals(R.drawable.do_like, likeIcon(row(activity, 0)));
		// Exactly one praise row for this customer proves the click reached the server once.
		assertEquals(1, server.store.where("scenicPraises", "customerId", "13911110000").size());

		// 再点一次：服务器不再计数，提示已赞过
		row(activity, 0).findViewById(R.id.like_layout).performClick();
		TestSupport.waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
		// The refused second like leaves the count at before + 1.
		assertEquals(String.valueOf(before + 1), text(row(activity, 0), R.id.like_num));

		// Row 1 is the 适合拍照 keyword, id 102, which has two comments.
		list.performItemClick(row(activity, 1), 1, 1);
		Intent comment = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScenicCommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals("102", comment.getStringExtra("analyseId"));
		assertEquals("适合拍照", comment.getStringExtra("analyseName"));
		assertEquals("2", comment.getStringExtra("commentTotle"));
		assertEquals("37", comment.getStringExtra("rateTotle"));
		assertEquals("51", comment.getStringExtra("scenicId"));
		assertEquals("2550", comment.getStringExtra("viewId"));
		assertEquals("0", comment.getStringExtra("type"));
		assertEquals("鼓浪屿", comment.getStringExtra("scenicName"));
		// The default passed here is true, so a false result proves the extra was set to false.
		assertFalse(comment.getBooleanExtra("isLookAll", true));

		activity.findViewById(R.id.look_all).performClick();
		// Here the default is false, so a true result proves look-all mode was requested.
		assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isLookAll", false));

		activity.findViewById(R.id.nav_title_2).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScenicDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("51", detail.getStringExtra("scenicareaId"));
		assertEquals("0", detail.getStringExtra("type"));
		// This navigation item also leads to the surroundings screen.
		activity.findViewById(R.id.nav_lybg_003).performClick();
		assertEquals(ScenicPerimeterActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void spotShowsItsOwnImpressionsAndPassesItsIds() {
		final ScenicReflectActivity activity = open("1", "51", "501");
		TestSupport.waitFor(() -> "日光岩".equals(text(activity, R.id.iv_head_title)));
		final ListView list = (ListView) activity.findViewById(R.id.comment_list);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("人太多", text(row(activity, 1), R.id.content));
		assertEquals("景点周边", text(activity, R.id.nav_title_3));

		list.performItemClick(row(activity, 1), 1, 1);
		Intent comment = shadowOf(activity).getNextStartedActivity();
		assertEquals("106", comment.getStringExtra("analyseId"));
		// For a spot, scenicId carries the spot id 501 rather than the area id, along with the
		// spot's own viewId and type "1".
		assertEquals("501", comment.getStringExtra("scenicId"));
		assertEquals("3001", comment.getStringExtra("viewId"));
		assertEquals("1", comment.getStringExtra("type"));

		activity.findViewById(R.id.nav_title_3).performClick();
		Intent around = shadowOf(activity).getNextStartedActivity();
		// The surroundings screen is told which spot to centre on, in spot mode.
		assertEquals("501", around.getStringExtra("scenicspotId"));
		assertEquals("1", around.getStringExtra("type"));
	}

	@Test
	public void unknownScenicIsToldAndClosed() {
		final ScenicReflectActivity activity = open("0", "99999", null);
		// Closing happens only after the failed lookup returns, so the test waits for it before
		// reading the toast.
		TestSupport.waitFor(() -> activity.isFinishing());
		assertEquals("景区不存在", ShadowToast.getTextOfLatestToast());
	}
}
