/*
 * Exercises PublishedActivity, the editor for one stop of a note. The intent carries the route and
 * note ids, the old title and text, and the stop's existing pictures. The first test adds one
 * picture from the gallery and one from the camera through the add cell, then edits the text and
 * sends. It checks that the success dialog closes itself, that the screen finishes with code 17,
 * and what the server stored. The second test sends for a route the server does not know and
 * expects a toast while the screen stays open.
 */
package com.norlaza.itp.notes;

import static com.norlaza.itp.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.norlaza.itp.R;
import com.norlaza.itp.TestSupport;
import com.norlaza.itp.activity.PublishedActivity;
import com.norlaza.itp.entity.BlogsSourceInfo;
import com.norlaza.itp.stub.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PublishedActivityTest {

    /**
     * Builds the editing intent: footSourceList holds one BlogsSourceInfo per existing picture,
     * and the other extras prefill the title and content fields.
     */
    private static Intent edit(String routeId, String footprintId, ArrayList<BlogsSourceInfo> sources) {
        return new Intent(RuntimeEnvironment.getApplication(), PublishedActivity.class).putExtra("routeId", routeId)
                .putExtra("footprintId", footprintId).putExtra("articleTitle", "旧标题")
                .putExtra("articleContent", "旧内容").putExtra("footSourceList", sources);
    }

    /** Taps the add cell and picks camera (0) or gallery (1); returns the intent started for it. */
    private static Intent addPicture(PublishedActivity activity, int which) {
        GridView grid = (GridView) activity.findViewById(R.id.noScrollgridview);
        // The add cell sits after the pictures, at the last position, so its index is count minus
        // one.
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(chooser).clickOnItem(which);
        // Idling the main looper lets the chooser's click handler run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void publishesTextAndNewPicturesAndReturns17() throws Exception {
        StubServer server = TestSupport.server();
        String fp = NotesData.note(server, NotesData.trip(server, "13900000301", "厦门游", new String[] {"51"}));
        JSONObject route = server.store.find("footroute", "footprintId", fp);
        ArrayList<BlogsSourceInfo> old = new ArrayList<>();
        BlogsSourceInfo picture = new BlogsSourceInfo();
        // The old picture points at a file the stub server already serves, so its URL resolves.
        picture.setSourceUrl(server.fileUrl("area_51_1.png"));
        old.add(picture);
        PublishedActivity activity = Robolectric.buildActivity(PublishedActivity.class, edit(route.getString("routeId"), fp, old)).setup().get();
        EditText title = (EditText) activity.findViewById(R.id.title);
        EditText content = (EditText) activity.findViewById(R.id.content);
        GridView grid = (GridView) activity.findViewById(R.id.noScrollgridview);
        assertEquals("旧标题", title.getText().toString());
        assertEquals("旧内容", content.getText().toString());
        assertEquals(2, grid.getAdapter().getCount()); // the old picture and the add cell

        // Reads the bytes of another seeded area's picture from the stub server's home; they serve
        // as both the gallery image and the camera image.
        byte[] png = Files.readAllBytes(new File(StubServer.HOME, "files/area_52_1.png").toPath());
        File galleryFile = File.createTempFile("gallery", ".png");
        Files.write(galleryFile.toPath(), png);
        Intent gallery = addPicture(activity, 1);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Answers the pick with a file URI, as a gallery app would.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(galleryFile)));

        // The camera capture targets a file in external storage, so storage is reported as mounted
        // before the camera is chosen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent camera = addPicture(activity, 0);
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A capture result carries no data, so the test writes the bytes to the EXTRA_OUTPUT file
        // before answering.
        Files.write(new File(photo.getPath()).toPath(), png);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // After the capture, the activity is expected to broadcast the photo's URI; it is the
        // latest broadcast.
        assertEquals(photo, broadcasts.get(broadcasts.size() - 1).getData());
        // One old picture, two new ones and the add cell make 4 items.
        assertEquals(4, grid.getAdapter().getCount());

        title.setText("鼓浪屿一日");
        content.setText("琴声与海风");
        activity.findViewById(R.id.send).performClick();
        // the success view is the one plain dialog (the progress dialog and the chooser are AlertDialogs)
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof AlertDialog) && ShadowDialog.getLatestDialog().isShowing());
        Dialog success = ShadowDialog.getLatestDialog();
        // One simulated second lets the success dialog dismiss itself and the activity finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(success.isShowing());
        assertTrue(activity.isFinishing());
        assertEquals(17, shadowOf(activity).getResultCode());

        // route is the store row found before sending, so it shows what the publish wrote.
        assertEquals("鼓浪屿一日", route.getString("routeTitle"));
        assertEquals("琴声与海风", route.getString("scenicareaConent"));
        assertEquals("1", route.getString("imgFlag"));
        JSONObject ai = NotesData.post(server, "getFootPrintUrl", new JSONObject().put("footprintId", fp)).getJSONObject("ai");
        org.json.JSONArray sources = ai.getJSONArray("footprintDayList").getJSONObject(0)
                .getJSONArray("footPrintScenicList").getJSONObject(0).getJSONArray("footSourceList");
        assertEquals(2, sources.length());
        // The first stored source downloads to exactly the bytes that were added.
        assertArrayEquals(png, NotesData.get(sources.getJSONObject(0).getString("sourceUrl")));
    }

    @Test
    public void refusedPublishShowsTheReasonAndStays() throws Exception {
        TestSupport.server();
        // Ids "0" match no route or note in the store, so the server refuses the publish.
        PublishedActivity activity = Robolectric.buildActivity(PublishedActivity.class, edit("0", "0", new ArrayList<>())).setup().get();
        activity.findViewById(R.id.send).performClick();
        waitFor(() -> "景区不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
