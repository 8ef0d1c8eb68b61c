/*
 * Tests the route-adjust screen end to end against the stub backend. Each test asks TripsFixture
 * for a trip, opens it in TripDetailActivity and follows its adjust button into
 * AdjustRouteActivity. It then edits the drag-sort list with synthetic touches, day-menu dialog
 * entries and AddScenicActivity results handed back by hand. After saving, it compares the rows
 * with the trip the backend returns. Rows and saved days are flattened to the same string form, so
 * one equality check covers the order of days and stops.
 */
package com.norlaza.itp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaza.itp.activity.AddScenicActivity;
import com.norlaza.itp.activity.AdjustRouteActivity;
import com.norlaza.itp.activity.TripDetailActivity;
import com.norlaza.itp.entity.TourInfo;
import com.norlaza.itp.utils.ConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** 调整路线: drag, remove, add and delete days, add/remove a scenic area, save; Back with changes asks to save. */
@RunWith(RobolectricTestRunner.class)
public class TripsAdjustTest {

    /**
     * Customer id shared by both tests; each test generates its own trip under it.
     */
    private static final String USER = "13900000021";

    @Before
    public void setUp() {
        TestSupport.server();
        // Sets this user as the current customer, so the detail screen opens the adjust screen
        // instead of offering a login.
        ConfigManager.instance().setCustomerId(USER);
    }

    /** Opens the trip's detail, waits for it, and opens the adjust screen from there. */
    private static AdjustRouteActivity adjust(String id) {
        final TripDetailActivity detail = Robolectric.buildActivity(TripDetailActivity.class,
                new Intent().putExtra("tourlineId", id)).setup().get();
        // The detail screen loads the trip asynchronously, so the adjust click waits until its day
        // list has rows.
        TestSupport.waitFor(() -> ((ListView) detail.findViewById(R.id.lv_trip)).getAdapter().getCount() > 0);
        detail.findViewById(R.id.ll_adjustment).performClick();
        // The adjust screen is started for a result, so its intent is taken from the for-result
        // queue and used to build a real AdjustRouteActivity.
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AdjustRouteActivity.class, intent).setup().get();
    }

    /**
     * Flattens the adapter's TourInfo items: type "0" is a day header written as D plus its sort
     * number, and any other type is a stop written by its scenic area name. Example: two days with
     * stops A, B and then C give [D1, A, B, D2, C].
     */
    private static List<String> rows(AdjustRouteActivity a) {
        ListAdapter adapter = ((ListView) a.findViewById(R.id.dslv_column_sort_list)).getAdapter();
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            TourInfo t = (TourInfo) adapter.getItem(i);
            out.add("0".equals(t.getType()) ? "D" + t.getTourSort() : t.getScenicareaName());
        }
        return out;
    }

    /**
     * Reads the trip back from the fixture and flattens it the same way as rows: each day of
     * tourDayList in order, followed by its stops. This lets the two lists be compared directly.
     */
    private static List<String> saved(String id) throws Exception {
        JSONArray days = TripsFixture.detail(id).getJSONObject("ai").getJSONArray("tourDayList");
        List<String> out = new ArrayList<String>();
        for (int d = 0; d < days.length(); d++) {
            out.add("D" + days.getJSONObject(d).getString("tourSort"));
            JSONArray stops = days.getJSONObject(d).getJSONArray("tourScenicAreaList");
            for (int s = 0; s < stops.length(); s++) {
                out.add(stops.getJSONObject(s).getString("scenicareaName"));
            }
        }
        return out;
    }

    /** Where (in the list's coordinates) the view with the id sits in the row at the position. */
    private static Rect place(ListView list, int position, int id) {
        // Runs pending layout first, so the list's children match the current data.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only the visible children, so the adapter position is shifted by the
        // first visible position; a row scrolled off screen would have no child here.
        View view = list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
        Rect r = new Rect();
        view.getDrawingRect(r);
        // Converts the view's own drawing rect into the list's coordinates, which are the
        // coordinates dispatchTouchEvent on the list reads.
        list.offsetDescendantRectToMyCoords(view, r);
        return r;
    }

    private static void touch(ListView list, int action, int x, int y) {
        // MotionEvent.obtain takes the event from a pool, so it is recycled right after dispatch.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
        // Lets any work the list posts in reaction to the touch run before the next step reads the
        // rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the row at from by its handle and lets it go over the row at to. */
    private static void drag(ListView list, int from, int to) {
        Rect handle = place(list, from, R.id.drag_handle);
        // The drop point keeps the handle's x and takes the y of the target row's text centre, so
        // the move is purely vertical.
        int y = place(list, to, R.id.text).centerY();
        touch(list, MotionEvent.ACTION_DOWN, handle.centerX(), handle.centerY());
        touch(list, MotionEvent.ACTION_MOVE, handle.centerX(), y);
        touch(list, MotionEvent.ACTION_UP, handle.centerX(), y);
    }

    /** Taps the remove mark of the row at the position. */
    private static void remove(ListView list, int position) {
        // A down and an up at the same point with no move in between make a tap rather than a
        // drag.
        Rect mark = place(list, position, R.id.click_remove);
        touch(list, MotionEvent.ACTION_DOWN, mark.centerX(), mark.centerY());
        touch(list, MotionEvent.ACTION_UP, mark.centerX(), mark.centerY());
    }

    /** Taps the gear of the day header at the position, then the day menu's entry. */
    private static void dayMenu(AdjustRouteActivity a, int position, int entry) {
        ListView list = (ListView) a.findViewById(R.id.dslv_column_sort_list);
        // The header row is built fresh from the adapter rather than taken from the list, so it
        // need not be on screen.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(R.id.item_adjust_route).performClick();
        // The gear opens a dialog, and the entry id chooses the action, such as pop_add_after or
        // pop_delete below.
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
    }

    @Test
    public void editsAreSavedInTheOrderShown() throws Exception {
        // Asks the fixture for a 2-day trip for this user and keeps its id.
        String id = TripsFixture.generate(USER, 2, "2030-06-01");
        List<String> before = saved(id);
        final AdjustRouteActivity a = adjust(id);
        // Before any edit, the screen must show exactly what the backend holds.
        assertEquals(before, rows(a));

        // drag the second stop of day two onto the first one's place, then remove the last stop
        int day2 = before.indexOf("D2");
        // The drag needs at least two stops after the D2 header.
        assertTrue(before.size() - day2 > 2);
        ListView list = (ListView) a.findViewById(R.id.dslv_column_sort_list);
        drag(list, day2 + 2, day2 + 1);
        List<String> expected = new ArrayList<String>(before);
        // Example: before = [D1, A, B, D2, C, E] gives day2 = 3, so row 5 (E) dropped on row 4
        // gives [D1, A, B, D2, E, C].
        expected.add(day2 + 1, expected.remove(day2 + 2));
        assertEquals(expected, rows(a));
        // Removes whatever row is now last, which is a stop of day two because D2 had at least two
        // stops.
        remove(list, expected.size() - 1);
        expected.remove(expected.size() - 1);
        assertEquals(expected, rows(a));

        // a day after the last one, and a scenic area picked in AddScenicActivity (it goes after the
        // last stop of the first day of its city)
        dayMenu(a, expected.indexOf("D2"), R.id.pop_add_after);
        // Adding after the last day appends an empty D3 header at the end.
        expected.add("D3");
        assertEquals(expected, rows(a));
        a.findViewById(R.id.ll_add_scenic).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // The pick screen receives the route's city codes; the trip's code comes back as 194.
        assertEquals("194", pick.getStringExtra("cityCodes"));
        final AddScenicActivity add = Robolectric.buildActivity(AddScenicActivity.class, pick).setup().get();
        final ListView areas = (ListView) add.findViewById(R.id.mListView);
        TestSupport.waitFor(() -> areas.getAdapter().getCount() > 0);
        // Looks for the first area whose add mark is visible; if it stays -1, none was found and
        // the assertion below fails.
        int free = -1;
        for (int i = 0; i < areas.getAdapter().getCount() && free < 0; i++) {
            View row = areas.getAdapter().getView(i, null, areas);
            if (row.findViewById(R.id.add).getVisibility() == View.VISIBLE) {
                free = i;
            }
        }
        assertTrue(free >= 0);
        // The chosen row is built again from the adapter, and clicking it sets AddScenicActivity's
        // result.
        View freeRow = areas.getAdapter().getView(free, null, areas);
        String added = ((TextView) freeRow.findViewById(R.id.text)).getText().toString();
        freeRow.performClick();
        assertEquals(48, shadowOf(add).getResultCode());
        // Results are not delivered between separately built activities, so the add screen's code
        // and intent are handed to the adjust screen here.
        shadowOf(a).receiveResult(pick, 48, shadowOf(add).getResultIntent());
        // The new area lands at index day2, just before the D2 header, which is after the last
        // stop of day one; D3 stays empty.
        expected.add(day2, added);
        assertEquals(expected, rows(a));

        a.findViewById(R.id.tv_save).performClick();
        // Saving finishes the screen only after the backend replies, so the test polls
        // isFinishing.
        TestSupport.waitFor(() -> a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(expected, saved(id));
        // visitDays follows the number of day headers, which is now three.
        assertEquals("3", TripsFixture.detail(id).getJSONObject("ai").getString("visitDays"));
    }

    @Test
    public void deletingADayOrRemovingAScenicAsksToSaveOnBack() throws Exception {
        String id = TripsFixture.generate(USER, 2, "2030-06-02");
        List<String> before = saved(id);

        // nothing changed: Back just leaves
        AdjustRouteActivity untouched = adjust(id);
        // With no edits, Back finishes at once without asking.
        untouched.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(untouched.isFinishing());

        // delete the second day: Back asks to save
        final AdjustRouteActivity a = adjust(id);
        dayMenu(a, before.indexOf("D2"), R.id.pop_delete);
        // Deleting D2 removes its header and all its stops, so only the part before it remains.
        List<String> expected = new ArrayList<String>(before.subList(0, before.indexOf("D2")));
        assertEquals(expected, rows(a));
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With a change pending, Back shows a save dialog instead of finishing.
        assertFalse(a.isFinishing());
        // Cancel closes the dialog and leaves the screen open for the next edit.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();

        // a scenic area already on the route comes back from AddScenicActivity as 49 + scenicid
        a.findViewById(R.id.ll_add_scenic).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        final AddScenicActivity add = Robolectric.buildActivity(AddScenicActivity.class, pick).setup().get();
        final ListView areas = (ListView) add.findViewById(R.id.mListView);
        TestSupport.waitFor(() -> areas.getAdapter().getCount() > 0);
        // Clicks the row named like the first stop of day one (expected.get(1)); since that stop
        // is on the route, its row must show the remove mark.
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            View row = areas.getAdapter().getView(i, null, areas);
            if (((TextView) row.findViewById(R.id.text)).getText().toString().equals(expected.get(1))) {
                assertEquals(View.VISIBLE, row.findViewById(R.id.remove).getVisibility());
                row.performClick();
            }
        }
        assertEquals(49, shadowOf(add).getResultCode());
        shadowOf(a).receiveResult(pick, 49, shadowOf(add).getResultIntent());
        // The stop leaves the rows, and the later items move up one place.
        expected.remove(1);
        assertEquals(expected, rows(a));

        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Confirming the save dialog saves and finishes, as the save button does.
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_save).performClick();
        TestSupport.waitFor(() -> a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The saved trip now has one day, without its first stop.
        assertEquals(expected, saved(id));
    }
}
