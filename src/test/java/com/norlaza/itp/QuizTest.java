/*
 * Drives the two-page quiz in TestActivity: picking an answer on each page, submitting through the
 * confirm dialog, skipping through the warning dialog, and the pager's refusal to turn on a swipe.
 * setUp clears the customer id so answers are sent under the device UUID. tearDown destroys the
 * controller so no activity outlives a test. Both paths finish the quiz and start MainActivity.
 */
package com.norlaza.itp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlaza.itp.activity.MainActivity;
import com.norlaza.itp.activity.TestActivity;
import com.norlaza.itp.entity.QuestionsInfo;
import com.norlaza.itp.stub.StubServer;
import com.norlaza.itp.utils.ConfigManager;
import com.norlaza.itp.view.CustomViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The two-question travel quiz: answering and submitting, skipping, no swiping between pages. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

	private StubServer server;
	/**
	 * Kept so tearDown can destroy the activity it built.
	 */
	private ActivityController<TestActivity> controller;
	private TestActivity activity;

	@Before
	public void setUp() {
		server = TestSupport.server();
		// An empty customer id makes the submit test look up the saved answers under
		// ConfigManager's UUID.
		ConfigManager.instance().setCustomerId("");
		controller = Robolectric.buildActivity(TestActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		controller.destroy();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The answer grid of a page (0 or 1), found by its first answer. */
	private GridView page(int index) {
		// Pages are found by content rather than by child index, since a ViewPager's child order
		// need not match page order; each grid's first item title is matched against the first
		// string of that question's array, and AssertionError is thrown when none matches.
		String first = activity.getResources().getStringArray(index == 0 ? R.array.arr_question01 : R.array.arr_question02)[0];
		ViewGroup pager = (ViewGroup) activity.findViewById(R.id.test_viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			GridView grid = (GridView) pager.getChildAt(i).findViewById(R.id.gv_test);
			if (((QuestionsInfo) grid.getAdapter().getItem(0)).getTitle().equals(first)) {
				return grid;
			}
		}
		throw new AssertionError("no page " + index);
	}

	@Test
	public void answersAreSubmittedAndTheOldHomeOpens() {
		GridView first = page(0);
		assertEquals(4, first.getAdapter().getCount());
		// The second answer of question one must show icon_test1_02, checked through the resource
		// id the drawable was created from.
		ImageView picture = (ImageView) first.getAdapter().getView(1, null, first).findViewById(R.id.civ_item_test_image);
		assertEquals(R.drawable.icon_test1_02, shadowOf(picture.getDrawable()).getCreatedFromResId());
		assertEquals("请选择最符合你的一项(1/2)", text(activity, R.id.tv_test_prompt));

		// Answering page one moves the pager on by itself and updates the prompt to 2/2.
		first.performItemClick(null, 0, 0);
		CustomViewPager pager = (CustomViewPager) activity.findViewById(R.id.test_viewpager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("请选择最符合你的一项(2/2)", text(activity, R.id.tv_test_prompt));
		assertEquals("你最想去哪类地方？", text(activity, R.id.tv_questionTitle));

		// Answering the last question turns the header button into 完成 and raises the submit
		// dialog.
		page(1).performItemClick(null, 2, 2);
		assertEquals("完成", text(activity, R.id.iv_head_rigth_text));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("测试完成，立即提交", ((TextView) confirm.findViewById(R.id.tv_dialogContent)).getText().toString());
		confirm.findViewById(R.id.btn_confirm).performClick();

		// Submission is asynchronous; the activity finishes once it succeeds.
		TestSupport.waitFor(() -> activity.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// Answers are saved as the letters of the chosen positions joined by commas: positions 0
		// and 2 give "A,C".
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// 未登录时以设备号提交
		assertEquals("A,C", server.store.find("customerAnswer", "customerId", ConfigManager.instance().getUUID())
				.optString("customerFlag"));
	}

	@Test
	public void skippingWarnsThenOpensTheOldHome() {
		// 不能滑到第二题
		CustomViewPager pager = (CustomViewPager) activity.findViewById(R.id.test_viewpager);
		// A leftward drag from x=300 to x=20, with fourteen moves over 300 ms, must leave
		// CustomViewPager on page 0.
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		for (int x = 280; x >= 20; x -= 20) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, 100, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 20, 100, 0));
		assertEquals(0, pager.getCurrentItem());

		// The header button before the quiz is done shows the incomplete-test warning; confirming
		// it still leaves the quiz and opens the old home.
		activity.findViewById(R.id.iv_head_rigth_text).performClick();
		Dialog warning = ShadowDialog.getLatestDialog();
		assertEquals("测试未完成", ((TextView) warning.findViewById(R.id.tv_dialogTitle)).getText().toString());
		assertEquals(activity.getString(R.string.no_complete_question),
				((TextView) warning.findViewById(R.id.tv_dialogContent)).getText().toString());
		warning.findViewById(R.id.btn_confirm).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
