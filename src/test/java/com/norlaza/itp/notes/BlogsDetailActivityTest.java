/*
 * Opens the travel note detail screen for a note built on the stub server through NotesData and
 * checks how the screen binds the note's days and stops. Each test builds its data first and then
 * calls open, which passes footprintId in the intent to BlogsDetailActivity. Rows are read the way
 * the screen draws them: stop gets the nested stop list inside a day row and binds one stop view
 * from it. The tests also follow the edit round trip through PublishedActivity, the share dialog's
 * failure toast, and an unknown note closing the screen.
 */
package com.norlaza.itp.notes;

import static com.norlaza.itp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norlaza.itp.R;
import com.norlaza.itp.TestSupport;
import com.norlaza.itp.activity.BlogsDetailActivity;
import com.norlaza.itp.activity.PublishedActivity;
import com.norlaza.itp.entity.BlogsSourceInfo;
import com.norlaza.itp.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BlogsDetailActivityTest {

    /**
     * The note id travels as the footprintId extra, the only input the screen is given here.
     */
    private static BlogsDetailActivity open(String footprintId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlogsDetailActivity.class).putExtra("footprintId", footprintId);
        return Robolectric.buildActivity(BlogsDetailActivity.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row of stop s of day d, bound as the screen binds it. */
    private static View stop(ListView days, int d, int s) {
        // Each day row holds its own lv_blogs list, so the day view is built first and its adapter
        // is then asked for the stop.
        ListView stops = (ListView) days.getAdapter().getView(d, null, days).findViewById(R.id.lv_blogs);
        return stops.getAdapter().getView(s, null, stops);
    }

    @Test
    public void showsEveryDayAndStopWithArticleAndPictures() throws Exception {
        StubServer server = TestSupport.server();
        // Days follow the arrays: day one holds two stops and day two holds one.
        String fp = NotesData.note(server, NotesData.trip(server, "13900000401", "厦门游", new String[] {"51", "52"}, new String[] {"53"}));
        JSONObject route = NotesData.route(server, fp, "51");
        // Only the first stop gets a title, text and imgFlag 1. The second stop has none of these,
        // so its title and first picture must be hidden.
        route.put("routeTitle", "琴岛").put("scenicareaConent", "日光岩看海").put("imgFlag", "1");
        for (String file : new String[] {"area_51_1.png", "area_51_2.png"}) {
            // Two picture rows are tied to the first stop's routeId. The grid is expected to hold
            // one of them with iv_frisPic visible, while the edit intent carries both.
            server.store.table("footsource").add(new JSONObject().put("sourceId", server.store.newId())
                    .put("routeId", route.getString("routeId")).put("footprintId", fp)
                    .put("sourceUrl", "files/" + file).put("sourceType", "1"));
        }
        BlogsDetailActivity activity = open(fp);
        final ListView days = (ListView) activity.findViewById(R.id.lv_blogs_detail);
        waitFor(() -> days.getAdapter().getCount() == 2);

        assertEquals("第1天:厦门", text(days.getAdapter().getView(0, null, days), R.id.tv_dayName));
        assertEquals("第2天:厦门", text(days.getAdapter().getView(1, null, days), R.id.tv_dayName));
        View first = stop(days, 0, 0);
        assertEquals("鼓浪屿", text(first, R.id.tv_viewName));
        // The title is shown wrapped in square brackets.
        assertEquals("[琴岛]", text(first, R.id.tv_blogsName));
        assertEquals("日光岩看海", text(first, R.id.tv_blogsDetail));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_frisPic).getVisibility());
        ListAdapter more = ((GridView) first.findViewById(R.id.gv_blogs)).getAdapter();
        assertEquals(1, more.getCount());
        View plain = stop(days, 0, 1);
        assertEquals("南普陀寺", text(plain, R.id.tv_viewName));
        assertEquals(View.GONE, plain.findViewById(R.id.tv_blogsName).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.iv_frisPic).getVisibility());
        assertEquals("厦门大学", text(stop(days, 1, 0), R.id.tv_viewName));

        // edit opens the article screen for request code 1; its result 17 reloads
        stop(days, 0, 0).findViewById(R.id.tv_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PublishedActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(1, edit.requestCode);
        assertEquals(route.getString("routeId"), edit.intent.getStringExtra("routeId"));
        assertEquals("琴岛", edit.intent.getStringExtra("articleTitle"));
        // The cast is unchecked; only the size of the list is compared.
        assertEquals(2, ((ArrayList<BlogsSourceInfo>) edit.intent.getSerializableExtra("footSourceList")).size());
        // The stored title changes before the result arrives, so the new text can appear only if
        // result 17 makes the screen fetch the note again.
        route.put("routeTitle", "钢琴之岛");
        shadowOf(activity).receiveResult(edit.intent, 17, null);
        waitFor(() -> "[钢琴之岛]".equals(text(stop(days, 0, 0), R.id.tv_blogsName)));
    }

    @Test
    public void shareGoesThroughUmengAndToastsItsRefusal() throws Exception {
        StubServer server = TestSupport.server();
        String fp = NotesData.note(server, NotesData.trip(server, "13900000402", "厦门游", new String[] {"51"}));
        BlogsDetailActivity activity = open(fp);
        activity.findViewById(R.id.iv_share).performClick();
        // The friend button in the latest dialog starts the share. The share is refused, and the
        // screen is expected to show the code and reason in a toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_share_wechat_friend).performClick();
        waitFor(() -> "分享失败[-101] 没有授权".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unknownNoteIsRefusedAndScreenCloses() {
        TestSupport.server();
        BlogsDetailActivity activity = open("no-such-note");
        // The refusal comes from the server, so the finishing state is awaited before the toast is
        // read.
        waitFor(() -> activity.isFinishing());
        assertEquals("游记不存在", ShadowToast.getTextOfLatestToast());
    }
}
