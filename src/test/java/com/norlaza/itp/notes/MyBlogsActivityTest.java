/*
 * Exercises the user's note list screen against notes stored on the stub server. notes takes the
 * server, stores a login through NotesData and adds n one-stop trips named 厦门游1 to 厦门游n, which the
 * screen is expected to show newest first. stored looks a note up again by name in the footprint
 * table. The list carries a refresh header, so rows and row unwrap the HeaderViewListAdapter to
 * get positions without the header, while item clicks on the ListView itself count the header. The
 * tests cover paging by ten, refresh, rename and delete through the server, the logged-out overlay
 * and the empty state.
 */
package com.norlaza.itp.notes;

import static com.norlaza.itp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.TestSupport;
import com.norlaza.itp.activity.BlogsDetailActivity;
import com.norlaza.itp.activity.EditNameActivity;
import com.norlaza.itp.activity.MyBlogsActivity;
import com.norlaza.itp.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyBlogsActivityTest {

    /**
     * Set by notes, so each test calls notes before using this field.
     */
    private StubServer server;

    /** A user with n notes, the newest named 厦门游n. */
    private void notes(String customerId, int n) throws Exception {
        // Each call takes the server from TestSupport, so the field points at the server the notes
        // were written to.
        server = TestSupport.server();
        NotesData.login(customerId);
        for (int i = 1; i <= n; i++) {
            NotesData.note(server, NotesData.trip(server, customerId, "厦门游" + i, new String[] {"51"}));
        }
    }

    /** The stored note of a customer by its name. */
    private JSONObject stored(String customerId, String name) {
        // Reads the footprint table directly, so the result reflects what the server kept rather
        // than what the screen shows; null means no note of that name remains.
        for (JSONObject fp : server.store.where("footprint", "customerId", customerId)) {
            if (fp.optString("footprintName").equals(name)) {
                return fp;
            }
        }
        return null;
    }

    private static BaseAdapter rows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.lv_blogs);
        // The ListView wraps the real adapter to add its header, so the wrapped adapter gives
        // positions that start at the first note.
        return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static View row(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.lv_blogs);
        return rows(activity).getView(position, null, list);
    }

    private static String name(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.tv_blogsName)).getText().toString();
    }

    @Test
    public void pagesByTenRefreshesAndOpensRow() throws Exception {
        // With 12 notes, the first page holds 10, newest first.
        notes("13900000501", 12);
        MyBlogsActivity activity = Robolectric.buildActivity(MyBlogsActivity.class).setup().get();
        waitFor(() -> rows(activity).getCount() == 10);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_login).getVisibility());
        assertEquals("厦门游12", name(activity, 0));
        assertEquals("旅游天数：1天", ((TextView) row(activity, 0).findViewById(R.id.tv_blogsDays)).getText().toString());

        // onLoad asks for the next page, which holds the remaining two notes, bringing the list to
        // 12 with the oldest, 厦门游1, last.
        activity.onLoad();
        waitFor(() -> rows(activity).getCount() == 12);
        assertEquals("厦门游1", name(activity, 11));

        // A thirteenth note is added on the server only. onRefresh reloads from the first page, so
        // the new note shows at the top and the count drops back to 10.
        NotesData.note(server, NotesData.trip(server, "13900000501", "厦门游13", new String[] {"52"}));
        activity.onRefresh();
        waitFor(() -> "厦门游13".equals(name(activity, 0)));
        assertEquals(10, rows(activity).getCount());

        ListView list = (ListView) activity.findViewById(R.id.lv_blogs);
        shadowOf(list).performItemClick(1); // the first row, under the refresh header
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(BlogsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent must carry the stored footprintId of the clicked note.
        assertEquals(stored("13900000501", "厦门游13").optString("footprintId"), detail.getStringExtra("footprintId"));
    }

    @Test
    public void renameAndDeleteAreKeptByServer() throws Exception {
        notes("13900000502", 2);
        MyBlogsActivity activity = Robolectric.buildActivity(MyBlogsActivity.class).setup().get();
        waitFor(() -> rows(activity).getCount() == 2);
        TextView edit = (TextView) activity.findViewById(R.id.tv_head_rigth_text);
        assertEquals(View.VISIBLE, edit.getVisibility());
        // The header edit text switches rows into edit mode, which shows their bottom bar.
        edit.performClick();
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.ll_trip_bottom).getVisibility());

        row(activity, 0).findViewById(R.id.rl_trip_edit).performClick();
        // Idling the main looper runs the click's posted work, so the rename screen has been
        // started before its intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult rename = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditNameActivity.class.getName(), rename.intent.getComponent().getClassName());
        assertEquals("厦门游2", rename.intent.getStringExtra("name"));
        // The rename result carries the new name. The row must show it, and the old name must be
        // gone from the footprint table.
        shadowOf(activity).receiveResult(rename.intent, Activity.RESULT_OK, new Intent().putExtra("name", "鹭岛慢游"));
        waitFor(() -> "鹭岛慢游".equals(name(activity, 0)));
        JSONObject renamed = stored("13900000502", "鹭岛慢游");
        assertNull(stored("13900000502", "厦门游2"));

        // a refused rename tells why and keeps the name
        row(activity, 0).findViewById(R.id.rl_trip_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rename = shadowOf(activity).getNextStartedActivityForResult();
        // A name made of a single space is refused; the toast gives the reason and the row keeps
        // 鹭岛慢游.
        shadowOf(activity).receiveResult(rename.intent, Activity.RESULT_OK, new Intent().putExtra("name", " "));
        waitFor(() -> "游记名称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("鹭岛慢游", name(activity, 0));

        row(activity, 0).findViewById(R.id.rl_trip_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting needs the dialog's confirm button. Afterwards the count drops to 1 and the
        // renamed note is gone from the footprint table.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> rows(activity).getCount() == 1);
        assertNull(server.store.find("footprint", "footprintId", renamed.optString("footprintId")));
        assertEquals("厦门游1", name(activity, 0));
    }

    @Test
    public void loggedOutShowsLoginOverlayAndLoadsAfterLogin() throws Exception {
        notes("13900000503", 1);
        // The note exists but the stored login is cleared, so the screen opens showing the login
        // overlay.
        NotesData.login("");
        ActivityController<MyBlogsActivity> controller = Robolectric.buildActivity(MyBlogsActivity.class).setup();
        MyBlogsActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_login).getVisibility());
        activity.findViewById(R.id.btn_login).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 1 identifies the login request that the result below answers.
        assertEquals(1, login.requestCode);

        NotesData.login("13900000503"); // what the login screen stores
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        // The controller is resumed after the result, as when returning from the login screen, and
        // only then is the note awaited.
        controller.resume();
        waitFor(() -> rows(activity).getCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_login).getVisibility());
    }

    @Test
    public void noNotesShowsEmptyListWithoutEdit() throws Exception {
        notes("13900000504", 0);
        MyBlogsActivity activity = Robolectric.buildActivity(MyBlogsActivity.class).setup().get();
        // With no notes, the noData view becomes visible once the reply arrives, and the header's
        // edit text stays hidden.
        waitFor(() -> activity.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(activity).getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_head_rigth_text).getVisibility());
    }
}
