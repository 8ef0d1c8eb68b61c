/*
 * Drives the trip list screen against the test server. Trips are created through TripsFixture for
 * one customer id, plus one for another id that must not appear. Each screen is built with
 * Robolectric, and assertions run on adapter rows, started intents and fresh detail replies from
 * the server. The main test is one long sequence in which each step relies on the state left by
 * the one before. Results from the calendar and name editor are fed back with receiveResult on the
 * captured intents. A second test covers the logged-out overlay, and a third rebuilds the screen
 * while the calendar is pending.
 */
package com.norlaza.itp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaza.itp.activity.CalendarActivity;
import com.norlaza.itp.activity.EditNameActivity;
import com.norlaza.itp.activity.LoginActivity;
import com.norlaza.itp.activity.MyTripActivity;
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


/** 我的行程: the account's trips; open, re-date, rename and delete one; the login overlay when logged out. */
@RunWith(RobolectricTestRunner.class)
public class TripsMyTripTest {

    /**
     * Points requests at the server before each test; the last test turns it off with noServer and
     * calls server() again midway.
     */
    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * Builds a fresh row view for the position straight from the adapter, with no recycled view,
     * so its texts reflect the adapter's current data whether or not the ListView has laid out.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listsOpensRedatesRenamesAndDeletesTrips() throws Exception {
        // Each test uses its own customer id, so the row count depends only on the trips made
        // here.
        String user = "13900000031";
        ConfigManager.instance().setCustomerId(user);
        // The older trip has one day and a start date, and the newer has two days and an empty
        // date; the third belongs to another customer, which is why the count awaited below is 2.
        String older = TripsFixture.generate(user, 1, "2030-07-01");
        String newer = TripsFixture.generate(user, 2, "");
        TripsFixture.generate("13900000032", 1, "2030-07-01");

        final MyTripActivity a = Robolectric.buildActivity(MyTripActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.rl_login).getVisibility());
        final ListView list = (ListView) a.findViewById(R.id.lv_trip);
        // The list loads from the server asynchronously, so rows are read only after the adapter
        // fills; row 0 is the newer trip, so the list puts the newest first.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("厦门2日游", ((TextView) row(list, 0).findViewById(R.id.tv_tripName)).getText().toString());
        // An empty start date shows the not-set label, while a set one shows the date followed by
        // 出发.
        assertEquals("2天 | 未设置出发日期", ((TextView) row(list, 0).findViewById(R.id.tv_tripDate)).getText().toString());
        assertEquals("1天 | 2030-07-01出发", ((TextView) row(list, 1).findViewById(R.id.tv_tripDate)).getText().toString());

        // Row 1 is the older trip, so its tourlineId is the extra expected on the detail intent.
        list.performItemClick(row(list, 1), 1, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(TripDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(older, open.getStringExtra("tourlineId"));

        // edit mode: change the newer trip's date through the calendar
        a.findViewById(R.id.tv_head_rigth_text).performClick();
        // After the header's right text switches on edit mode, a freshly built row shows its
        // bottom bar with the date, edit and delete controls.
        View first = row(list, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_trip_bottom).getVisibility());
        first.findViewById(R.id.rl_trip_date).performClick();
        // Idling the main looper runs any work the click posted before the started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent calendar = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals("MyTripActivity", calendar.getStringExtra("activityName"));
        // receiveResult delivers the picked date to the activity as if CalendarActivity had
        // returned it; the screen then saves it on the server and shows the success toast.
        shadowOf(a).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("date", "2030-08-08"));
        TestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Row 0 is still the newer trip and now shows its two days with the new date.
        assertEquals("2天 | 2030-08-08出发", ((TextView) row(list, 0).findViewById(R.id.tv_tripDate)).getText().toString());

        // and its name through EditNameActivity
        ShadowToast.reset();
        // The toast was reset just before, so the wait below cannot pass on the identical toast
        // left by the date change.
        row(list, 0).findViewById(R.id.rl_trip_edit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(EditNameActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("厦门2日游", edit.getStringExtra("name"));
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("name", "鹭岛慢游"));
        TestSupport.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reading the trip back from the server checks that both changes were stored and that
        // renaming kept its two days.
        JSONObject kept = TripsFixture.detail(newer).getJSONObject("ai");
        assertEquals("鹭岛慢游", kept.getString("tourlineName"));
        assertEquals("2030-08-08", kept.getString("tourlineStartdateCn"));
        assertEquals(2, kept.getJSONArray("tourDayList").length());

        // delete the older one after the confirmation
        row(list, 1).findViewById(R.id.rl_trip_delete).performClick();
        // Row 1 is the older trip; its delete only goes ahead once the confirm button of the
        // dialog it opens is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        // The server's detail reply for a deleted trip carries this message in arm.
        assertEquals("该行程不存在", TripsFixture.detail(older).getString("arm"));
        // A second screen built from scratch must load only the surviving trip, under its new
        // name.
        final MyTripActivity again = Robolectric.buildActivity(MyTripActivity.class).setup().get();
        final ListView list2 = (ListView) again.findViewById(R.id.lv_trip);
        TestSupport.waitFor(() -> list2.getAdapter().getCount() == 1);
        assertEquals("鹭岛慢游", ((TextView) row(list2, 0).findViewById(R.id.tv_tripName)).getText().toString());
    }

    @Test
    public void loggedOutShowsTheLoginOverlay() {
        // An empty customer id counts as logged out; the overlay covers the list, and its button
        // starts LoginActivity for a result.
        ConfigManager.instance().setCustomerId("");
        MyTripActivity a = Robolectric.buildActivity(MyTripActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_login).getVisibility());
        a.findViewById(R.id.btn_login).performClick();
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /**
     * The calendar intent is captured from the first instance, but the result is delivered to the
     * recreated one, which holds no trip list to apply the date to.
     */
    @Test
    public void aDatePickedAfterTheScreenCameBackWithoutItsListIsDropped() throws Exception {
        String user = "13900000033";
        ConfigManager.instance().setCustomerId(user);
        String id = TripsFixture.generate(user, 1, "2030-07-01");
        ActivityController<MyTripActivity> c = Robolectric.buildActivity(MyTripActivity.class).setup();
        final ListView list = (ListView) c.get().findViewById(R.id.lv_trip);
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1);
        c.get().findViewById(R.id.tv_head_rigth_text).performClick();
        row(list, 0).findViewById(R.id.rl_trip_date).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent calendar = shadowOf(c.get()).getNextStartedActivityForResult().intent;

        // the system rebuilds the screen while the calendar is in front, and its reload fails
        TestSupport.noServer();
        c.recreate();
        // Waiting for the failure toast makes sure the reload has failed before the server comes
        // back, so the new instance keeps its empty list.
        TestSupport.waitFor(() -> "网络请求失败...".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.server();
        shadowOf(c.get()).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("date", "2030-09-09"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The stored date is still the one the trip was generated with.
        assertEquals("2030-07-01", TripsFixture.detail(id).getJSONObject("ai").getString("tourlineStartdateCn"));
    }
}
