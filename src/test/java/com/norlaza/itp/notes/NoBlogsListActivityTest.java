/*
 * Drives the list of trips that have no note yet against the stub server. Each test logs a user
 * in, seeds one trip, waits for the list to load it, taps the row and confirms the dialog. The
 * first test follows the started RouteActivity to check that the new note holds the trip's days
 * and stops. It then pauses and resumes the list and expects the trip to be gone. The second test
 * makes the note after the list has loaded, so the server refuses the request: the test expects a
 * toast and no started activity.
 */
package com.norlaza.itp.notes;

import static com.norlaza.itp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.TestSupport;
import com.norlaza.itp.activity.NoBlogsListActivity;
import com.norlaza.itp.activity.RouteActivity;
import com.norlaza.itp.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoBlogsListActivityTest {

    /**
     * Renders the row at position through the adapter with no recycled view and reads its
     * trip-name label, so the check does not depend on what the ListView has laid out.
     */
    private static String tripName(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_tripName)).getText().toString();
    }

    @Test
    public void confirmedRowMakesNoteOpensItsRouteAndLeavesList() throws Exception {
        StubServer server = TestSupport.server();
        NotesData.login("13900000101");
        // Two day arrays give two days: areas 51 and 52 on day one and 53 on day two. The route
        // check below therefore expects two stops and the first day's label.
        NotesData.trip(server, "13900000101", "厦门2日游", new String[] {"51", "52"}, new String[] {"53"});
        ActivityController<NoBlogsListActivity> controller = Robolectric.buildActivity(NoBlogsListActivity.class).setup();
        NoBlogsListActivity activity = controller.get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_no_blogs_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("厦门2日游", tripName(list, 0));

        shadowOf(list).performItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The route intent appears only after the generate reply arrives. peek leaves it queued so
        // that getNextStartedActivity can take it below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), route.getComponent().getClassName());

        // the note holds the trip's days and stops
        RouteActivity routeActivity = Robolectric.buildActivity(RouteActivity.class, route).setup().get();
        final GridView grid = (GridView) routeActivity.findViewById(R.id.dragGridView);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("第1天\t厦门", ((TextView) routeActivity.findViewById(R.id.pop_title)).getText().toString());
        // Position 1 is the second stop of day one, the seeded area 52.
        assertEquals("南普陀寺", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.item_text)).getText().toString());

        // Pausing and resuming is expected to make the list fetch again; the trip now has a note,
        // so no row is left.
        controller.pause().resume();
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void refusedGenerateToastsAndOpensNothing() throws Exception {
        StubServer server = TestSupport.server();
        NotesData.login("13900000102");
        String lineId = NotesData.trip(server, "13900000102", "厦门1日游", new String[] {"54"});
        NoBlogsListActivity activity = Robolectric.buildActivity(NoBlogsListActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_no_blogs_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The row on screen is now stale, so the generate request sent by the tap below is refused
        // by the server.
        NotesData.note(server, lineId); // made meanwhile elsewhere

        shadowOf(list).performItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "该行程已生成游记".equals(ShadowToast.getTextOfLatestToast()));
        // getNextStartedActivity returns null when nothing was started, which shows the refusal
        // opened no route screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
