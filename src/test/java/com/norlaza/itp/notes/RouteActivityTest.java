/*
 * Exercises RouteActivity, the editor of one note's days and stops, against a note the stub server
 * generates from a seeded trip. Each test builds the note with note and opens the screen with
 * open, which waits until the first day's stops are shown. The test then drives the grid through
 * action (tap a stop, pick an item in the bottom sheet) or drag. It checks both the grid order
 * through names and the server's order through serverOrder. The tests cover switching days,
 * reordering with a save on request and on leaving, inserting picked areas, delete, rename, the
 * per-stop details, camera and article actions, and an unknown note.
 */
package com.norlaza.itp.notes;

import static com.norlaza.itp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.TestSupport;
import com.norlaza.itp.activity.AddBlogScenicActivity;
import com.norlaza.itp.activity.PublishedActivity;
import com.norlaza.itp.activity.RouteActivity;
import com.norlaza.itp.activity.ScenicDetailsActivity;
import com.norlaza.itp.entity.BlogsAreaInfo;
import com.norlaza.itp.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {

    /**
     * Set by note; serverOrder and the tests that read the store rely on note having run first in
     * the same test.
     */
    private StubServer server;

    /**
     * Each day array becomes one day of the trip; returns the footprintId of the generated note.
     */
    private String note(String customerId, String[]... days) throws Exception {
        server = TestSupport.server();
        NotesData.login(customerId);
        return NotesData.note(server, NotesData.trip(server, customerId, "厦门游", days));
    }

    private ActivityController<RouteActivity> open(String footprintId, int stops) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteActivity.class).putExtra("footprintId", footprintId);
        ActivityController<RouteActivity> controller = Robolectric.buildActivity(RouteActivity.class, intent).setup();
        // Returns only once the grid holds stops items, the number of stops on the note's first
        // day.
        waitFor(() -> grid(controller.get()).getAdapter().getCount() == stops);
        return controller;
    }

    private static GridView grid(Activity activity) {
        return (GridView) activity.findViewById(R.id.dragGridView);
    }

    private static List<String> names(Activity activity) {
        GridView grid = grid(activity);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Reads the adapter's BlogsAreaInfo items rather than rendered views, so the list is
            // the adapter's data order.
            out.add(((BlogsAreaInfo) grid.getAdapter().getItem(i)).getScenicareaName());
        }
        return out;
    }

    /** Taps a stop and then an action of the bottom sheet. */
    private static void action(Activity activity, int position, int actionId) {
        GridView grid = grid(activity);
        // Calling performItemClick with a freshly rendered view fires the grid's item listener
        // without needing layout.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(actionId).performClick();
    }

    private List<String> serverOrder(String footprintId, int day) throws Exception {
        // Reads the note back through the endpoint the app uses, so the order checked is the
        // server's, not the screen's copy.
        JSONObject ai = NotesData.post(server, "getFootPrintUrl", new JSONObject().put("footprintId", footprintId)).getJSONObject("ai");
        List<String> out = new ArrayList<>();
        // day is a zero-based index into footprintDayList.
        org.json.JSONArray stops = ai.getJSONArray("footprintDayList").getJSONObject(day).getJSONArray("footPrintScenicList");
        for (int i = 0; i < stops.length(); i++) {
            out.add(stops.getJSONObject(i).getString("scenicareaName"));
        }
        return out;
    }

    @Test
    public void showsFirstDayAndDayPopupSwitchesDays() throws Exception {
        String fp = note("13900000201", new String[] {"51", "52"}, new String[] {"53", "54", "55"});
        RouteActivity activity = open(fp, 2).get();
        // Only the first day's two stops show, seeded areas 51 and 52 in trip order.
        assertEquals("[鼓浪屿, 南普陀寺]", names(activity).toString());

        activity.findViewById(R.id.route_time_layout).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView days = (ListView) popup.getContentView().findViewById(R.id.pop_list);
        assertEquals(2, days.getAdapter().getCount());
        // Taps the label in the second popup row to switch to day two.
        days.getAdapter().getView(1, null, days).findViewById(R.id.days_text).performClick();

        // Day two holds areas 53, 54 and 55. The title shows that day's description and the city,
        // separated by a tab.
        assertEquals("[厦门大学, 曾厝垵, 胡里山炮台]", names(activity).toString());
        assertEquals("第2天\t厦门", ((TextView) activity.findViewById(R.id.pop_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.route_time_layout).getVisibility());
    }

    /** The picker's row of an area. */
    private static View row(ListView areas, String name) {
        // Renders each row fresh and matches on its text label; a missing name fails the test with
        // the name as the message.
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            View row = areas.getAdapter().getView(i, null, areas);
            if (name.equals(((TextView) row.findViewById(R.id.text)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError(name);
    }

    /** Long-presses a stop and drags it onto another one, as a finger does. */
    private static void drag(GridView grid, int from, int to) {
        // getChildAt takes indexes among the laid-out children, so each position is shifted by the
        // first visible one.
        View a = grid.getChildAt(from - grid.getFirstVisiblePosition());
        View b = grid.getChildAt(to - grid.getFirstVisiblePosition());
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a.getLeft() + 5, a.getTop() + 5, 0));
        // Waiting past the long-press timeout lets the press turn into a drag before any move
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // All three events share the start time t with increasing event times, so the grid sees
        // one gesture: down on a, move onto b, up on b.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_MOVE, b.getLeft() + 5, b.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, b.getLeft() + 5, b.getTop() + 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dragReordersAndIsSavedWhenAskedAndOnLeaving() throws Exception {
        String fp = note("13900000205", new String[] {"51", "52", "53"});
        ActivityController<RouteActivity> controller = open(fp, 3);
        RouteActivity activity = controller.get();
        // Dragging the first stop onto the third moves it to the end: [51, 52, 53] becomes [52,
        // 53, 51].
        drag(grid(activity), 0, 2);
        assertEquals("[南普陀寺, 厦门大学, 鼓浪屿]", names(activity).toString());

        // another action first asks to save the change
        action(activity, 0, R.id.route_add_before);
        // While the reorder is unsaved, the insert picker is not started; the screen asks about
        // saving first.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Keeps the current static day adapter, so a reload shows up as that field being replaced.
        Object days = RouteActivity.dayAdapter;
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> serverOrder(fp, 0).toString().equals("[南普陀寺, 厦门大学, 鼓浪屿]"));
        waitFor(() -> RouteActivity.dayAdapter != days); // reloaded

        // leaving saves too, also when the answer comes after the screen is gone
        final List<Throwable> crashes = new ArrayList<>();
        // A default handler catches exceptions thrown on any thread, so a late reply that touches
        // the destroyed screen fails the test instead of going unseen.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Moves the last stop back to the front: [52, 53, 51] becomes [51, 52, 53].
            drag(grid(activity), 2, 0);
            activity.findViewById(R.id.iv_head_back).performClick();
            // The screen is destroyed right after back, before the save's reply can arrive.
            controller.pause().stop().destroy();
            waitFor(() -> serverOrder(fp, 0).toString().equals("[鼓浪屿, 南普陀寺, 厦门大学]"));
            // Gives late callbacks time to run before the crash list is checked.
            Thread.sleep(300);
            assertEquals("[]", crashes.toString());
        } finally {
            // Restored even when the test fails, so later tests keep the previous handler.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void renameKeepsAnUnsavedReorderForTheSave() throws Exception {
        String fp = note("13900000206", new String[] {"51", "52", "53"});
        ActivityController<RouteActivity> controller = open(fp, 3);
        RouteActivity activity = controller.get();
        drag(grid(activity), 0, 2);
        // Rename is chosen while the drag is still unsaved; stop 0 is now area 52, which was moved
        // up by the drag.
        action(activity, 0, R.id.route_modification);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.text)).setText("普陀寺");
        edit.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the latest dialog is taken as the rename's progress dialog; waiting for it
        // to close waits for the reply.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // The grid shows the new name in the dragged order, not the server's old order.
        assertEquals("[普陀寺, 厦门大学, 鼓浪屿]", names(activity).toString());
        controller.pause(); // leaving saves the reorder
        waitFor(() -> serverOrder(fp, 0).toString().equals("[普陀寺, 厦门大学, 鼓浪屿]"));
        controller.stop().destroy();
    }

    @Test
    public void addBeforeAndAfterInsertThePickedAreaThere() throws Exception {
        String fp = note("13900000202", new String[] {"51", "52"});
        RouteActivity activity = open(fp, 2).get();

        // Add-after on stop 0 is expected to insert the picked area at position 1.
        action(activity, 0, R.id.route_add_after);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(AddBlogScenicActivity.class.getName(), pick.getComponent().getClassName());
        // The picker receives the day's city code, the one NotesData.trip wrote.
        assertEquals("194", pick.getStringExtra("cityCodes"));

        // the picker lists the city's areas; those already in the day are marked
        AddBlogScenicActivity picker = Robolectric.buildActivity(AddBlogScenicActivity.class, pick).setup().get();
        final ListView areas = (ListView) picker.findViewById(R.id.mListView);
        // Six areas of the city are expected in the picker.
        waitFor(() -> areas.getAdapter().getCount() == 6);
        // An area already in the day shows remove and hides add, and tapping it only shows a
        // toast.
        assertEquals(View.VISIBLE, row(areas, "鼓浪屿").findViewById(R.id.remove).getVisibility());
        assertEquals(View.GONE, row(areas, "鼓浪屿").findViewById(R.id.add).getVisibility());
        row(areas, "鼓浪屿").performClick();
        assertEquals("该景点已在游记中", ShadowToast.getTextOfLatestToast());
        View row = row(areas, "胡里山炮台");
        assertEquals(View.VISIBLE, row.findViewById(R.id.add).getVisibility());
        row.performClick();
        assertTrue(picker.isFinishing());
        // Delivers the picker's own result intent with code 48, which the route screen accepts as
        // a pick.
        shadowOf(activity).receiveResult(pick, 48, shadowOf(picker).getResultIntent());
        waitFor(() -> grid(activity).getAdapter().getCount() == 3);
        // The pick lands after the tapped stop: [51, 52] becomes [51, 55, 52].
        assertEquals("[鼓浪屿, 胡里山炮台, 南普陀寺]", names(activity).toString());

        action(activity, 0, R.id.route_add_before);
        Intent pick2 = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The second pick builds its result by hand: a ScenicAreaInfo under the scenic extra, made
        // from the exposed form of seeded area 56.
        Intent picked = new Intent().putExtra("scenic", new com.norlaza.itp.entity.ScenicAreaInfo(
                server.expose(server.store.find("scenicarea", "scenicareaId", "56"))));
        shadowOf(activity).receiveResult(pick2, 48, picked);
        waitFor(() -> grid(activity).getAdapter().getCount() == 4);
        assertEquals("[厦门园林植物园, 鼓浪屿, 胡里山炮台, 南普陀寺]", names(activity).toString());
        // Both inserts reached the server in the same order as the grid.
        assertEquals(names(activity), serverOrder(fp, 0));
    }

    @Test
    public void deleteAndRenameAreKeptByServer() throws Exception {
        String fp = note("13900000203", new String[] {"51", "52", "53"});
        RouteActivity activity = open(fp, 3).get();

        action(activity, 1, R.id.route_delete);
        // Delete needs confirmation; removing stop 1 of [51, 52, 53] leaves the first and third.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> grid(activity).getAdapter().getCount() == 2);
        assertEquals("[鼓浪屿, 厦门大学]", serverOrder(fp, 0).toString());

        action(activity, 1, R.id.route_modification);
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = (EditText) edit.findViewById(R.id.text);
        // The edit box starts with the stop's current name.
        assertEquals("厦门大学", name.getText().toString());
        name.setText("芙蓉湖");
        edit.findViewById(R.id.btn_confirm).performClick();
        // Both the stored note and the grid must end up with the new name.
        waitFor(() -> serverOrder(fp, 0).contains("芙蓉湖"));
        waitFor(() -> names(activity).contains("芙蓉湖"));
    }

    @Test
    public void stopOpensDetailsCameraAndArticleAndReloadsAfterPublish() throws Exception {
        String fp = note("13900000204", new String[] {"51", "52"});
        RouteActivity activity = open(fp, 2).get();

        action(activity, 1, R.id.route_detail);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScenicDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the stop's seeded area id, 52 for position 1.
        assertEquals("52", details.getStringExtra("scenicareaId"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        action(activity, 1, R.id.route_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.route_camera).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertNotNull(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A RESULT_OK capture broadcasts a media scan of the output file; the RESULT_CANCELED
        // answer below shows a failure toast instead.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), broadcasts.get(broadcasts.size() - 1).getData());
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertEquals("拍照失败！", ShadowToast.getTextOfLatestToast());

        action(activity, 1, R.id.route_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.route_edit).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PublishedActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The article editor opens for the stop's stored footroute row, with that row's routeId,
        // the note id and the stop's picture list.
        JSONObject route = NotesData.route(server, fp, "52");
        assertEquals(route.getString("routeId"), edit.intent.getStringExtra("routeId"));
        assertEquals(fp, edit.intent.getStringExtra("footprintId"));
        assertNotNull(edit.intent.getSerializableExtra("footSourceList"));

        route.put("scenicareaConent", "晨钟暮鼓"); // what the publish stored
        // Code 17, the code PublishedActivity returns after a publish, makes the route screen
        // reload the note, so stop 1 shows the new text.
        shadowOf(activity).receiveResult(edit.intent, 17, null);
        waitFor(() -> "晨钟暮鼓".equals(((BlogsAreaInfo) grid(activity).getAdapter().getItem(1)).getScenicareaConent()));
    }

    @Test
    public void unknownNoteIsRefusedWithItsReason() {
        TestSupport.server();
        // No note has this footprintId, so the load is refused with the server's reason as a toast
        // and the grid stays empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteActivity.class).putExtra("footprintId", "no-such-note");
        RouteActivity activity = Robolectric.buildActivity(RouteActivity.class, intent).setup().get();
        waitFor(() -> "游记不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, grid(activity).getAdapter().getCount());
    }
}
