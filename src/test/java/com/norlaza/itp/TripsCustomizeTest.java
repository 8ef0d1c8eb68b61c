/*
 * Drives the customize-trip form CustomizedTravelActivity against the stub backend. The form's
 * start values come from ConfigManager, so a step sets those values first and then builds a new
 * activity. Destination and date arrive as SearchActivity and CalendarActivity results handed over
 * by hand. Travel type, days and party size come from dialogs. One test fills the form, submits it
 * and checks the trip the fixture then holds; the other checks each toast the form shows when it
 * refuses to submit.
 */
package com.norlaza.itp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlaza.itp.activity.CalendarActivity;
import com.norlaza.itp.activity.CustomizedTravelActivity;
import com.norlaza.itp.activity.SearchActivity;
import com.norlaza.itp.activity.TripDetailActivity;
import com.norlaza.itp.utils.ConfigManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** 定制旅游: the form's picks, its refusals, and the generated trip opening in the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class TripsCustomizeTest {

    @Before
    public void setUp() {
        // Each test starts with 北京 and code 131 as the departure city; the refusal test clears the
        // code to reach the departure check.
        TestSupport.server();
        ConfigManager.instance().setCityName("北京");
        ConfigManager.instance().setCityCode("131");
    }

    /**
     * Formats today plus the offset as yyyy-MM-dd, the form the calendar's day tags and the date
     * fields use; Calendar.add rolls over month and year ends.
     */
    private static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the first view with the tag (a day of CalendarActivity) below the root. */
    private static boolean clickTag(View v, String tag) {
        // Depth-first: it stops at the first matching view, so a repeated tag only clicks the
        // earliest one. performClick's result is passed up, so a matching view with no click
        // listener counts as not found.
        if (tag.equals(v.getTag())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickTag(((ViewGroup) v).getChildAt(i), tag)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the wheel of the window one entry below its middle (the wheels show one entry above and below), then confirms. */
    private static void pickSecond(Dialog window) {
        // Lays out the dialog so the wheel has a real size before its height is used.
        shadowOf(Looper.getMainLooper()).idle();
        View wheel = window.findViewById(R.id.wheel_view_wv);
        float x = wheel.getWidth() / 2f;
        // With three entries in view, each takes a third of the height, and 5/6 of the height is
        // the centre of the bottom entry. Example: a 300 px wheel is tapped at y 250.
        float y = wheel.getHeight() * 5f / 6f;
        // A down and an up at one point, with no move, make the wheel read a tap rather than a
        // scroll.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
            wheel.dispatchTouchEvent(e);
            e.recycle();
        }
        // Confirm writes the wheel's current entry back to the form, and idling lets the update
        // reach the text views.
        window.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksAndSubmitGenerateATripAndOpenIt() throws Exception {
        // A logged-in customer, checked below as the owner of the generated trip.
        ConfigManager.instance().setCustomerId("13900000001");
        // Type 3 is saved before the form is built, so the form must open on its matching label.
        ConfigManager.instance().setTourlineType("3");
        CustomizedTravelActivity a = Robolectric.buildActivity(CustomizedTravelActivity.class).setup().get();
        // the saved travel type shows, not always the first one
        assertEquals("文艺休闲", text(a, R.id.tv_trave_type));

        // destination from the city picker
        a.findViewById(R.id.rl_destination).performClick();
        Intent search = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The destination row starts SearchActivity for a result, and the reply is built here with
        // the two extras the form shows.
        shadowOf(a).receiveResult(search, Activity.RESULT_OK,
                new Intent().putExtra("cityCode", "194").putExtra("cityName", "厦门"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("厦门", text(a, R.id.tv_destination));

        // start date from the calendar, picked there
        a.findViewById(R.id.rl_trave_date).performClick();
        Intent calendar = shadowOf(a).getNextStartedActivityForResult().intent;
        // When the form opens the calendar, it names itself in activityName.
        assertEquals("CustomizedTravelActivity", calendar.getStringExtra("activityName"));
        ActivityController<CalendarActivity> cc = Robolectric.buildActivity(CalendarActivity.class, calendar).setup();
        // Clicks the day cell tagged with the date three days ahead; the calendar then finishes
        // with RESULT_OK and the date, which is passed back to the form.
        assertTrue(clickTag(cc.get().getWindow().getDecorView(), day(3)));
        assertTrue(cc.get().isFinishing());
        Intent picked = shadowOf(cc.get()).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(cc.get()).getResultCode());
        shadowOf(a).receiveResult(calendar, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(day(3), text(a, R.id.tv_trave_date));

        // travel type and days from the wheel window: a tap on the entry below the middle picks the second
        a.findViewById(R.id.rl_trave_type).performClick();
        pickSecond(ShadowDialog.getLatestDialog());
        // The second entry of the type wheel is 亲子游, sent as type 2 when the form is submitted.
        assertEquals("亲子游", text(a, R.id.tv_trave_type));
        a.findViewById(R.id.rl_trave_days).performClick();
        pickSecond(ShadowDialog.getLatestDialog());
        // The second entry of the days wheel is 2, so the generated trip has two days.
        assertEquals("2", text(a, R.id.tv_trave_days));

        // Clears the earlier starts (search and calendar), so the wait below sees only the one
        // from submit.
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.btn_submit).performClick();
        // Submit opens the detail only after the backend replies, so the test polls for a started
        // activity.
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(TripDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Reads the trip back through the fixture to check what the form sent: customer,
        // destination code, date, number of days and type.
        JSONObject trip = TripsFixture.detail(detail.getStringExtra("tourlineId")).getJSONObject("ai");
        assertEquals("13900000001", trip.getString("customerId"));
        assertEquals("194", trip.getString("tourlineDestination"));
        assertEquals(day(3), trip.getString("tourlineStartdateCn"));
        assertEquals(2, trip.getJSONArray("tourDayList").length());
        assertEquals("2", trip.getString("tourlineType"));
        // Submitting also stores the picked type in ConfigManager.
        assertEquals("2", ConfigManager.instance().getTourlineType());
    }

    @Test
    public void submitRefusesMissingCityDateAPastDateAndNobodyTravelling() {
        // The empty destination is checked first; each later step fixes one field and builds a new
        // form so the next check is reached.
        ConfigManager.instance().setDestinationCode("");
        CustomizedTravelActivity a = Robolectric.buildActivity(CustomizedTravelActivity.class).setup().get();
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择目的地！", ShadowToast.getTextOfLatestToast());

        ConfigManager.instance().setDestinationCode("194");
        ConfigManager.instance().setDestinationName("厦门");
        ConfigManager.instance().setCityCode("");
        // A new activity each time, because the form takes these values from ConfigManager when it
        // is built.
        a = Robolectric.buildActivity(CustomizedTravelActivity.class).setup().get();
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择出发地！", ShadowToast.getTextOfLatestToast());

        ConfigManager.instance().setCityCode("131");
        a = Robolectric.buildActivity(CustomizedTravelActivity.class).setup().get();
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择出发日期！", ShadowToast.getTextOfLatestToast());

        // the calendar's answer before today is refused at once
        a.findViewById(R.id.rl_trave_date).performClick();
        // A date one day back is refused as soon as the calendar answers, and the date field stays
        // empty.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("date", day(-1)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("不能小于当前时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.tv_trave_date));

        // a past date kept from an earlier visit is refused on submit
        ConfigManager.instance().setStartdate(day(-2));
        // A past start date from ConfigManager gets into the form but is refused on submit with
        // its own message.
        a = Robolectric.buildActivity(CustomizedTravelActivity.class).setup().get();
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("出发日期不能小于当前时间！", ShadowToast.getTextOfLatestToast());

        // the party-size window confirmed untouched gives 0 adults and 0 children
        ConfigManager.instance().setStartdate(day(1));
        a = Robolectric.buildActivity(CustomizedTravelActivity.class).setup().get();
        // Confirming the party-size dialog without changes sets both adults and children to 0.
        a.findViewById(R.id.rl_trave_number).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("成人：0", text(a, R.id.tv_trave_adult_number));
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择正确的旅游人数！", ShadowToast.getTextOfLatestToast());
        // With an empty party, submit starts no screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
