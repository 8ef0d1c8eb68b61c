/*
 * Drives RefreshListView in a Robolectric activity through its paging states. show builds a list
 * over an ArrayAdapter and counts onLoad calls; scrolledToEnd confirms the last row is laid out
 * and then reports an idle scroll, the event that may ask for the next page. Each state is read
 * from which footer view (more, loading, loadFull, noData) is visible after setPageSize,
 * setResultSize and onLoadComplete.
 */
package com.norlaza.itp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.norlaza.itp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The paging rules the list screens rest on: header at 0, a full page lets the end ask once, a short page stops. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RefreshListViewTest {

    /**
     * A one-element array, so the anonymous listener can increment the count.
     */
    private final int[] loads = new int[1];
    private ArrayAdapter<String> adapter;

    private RefreshListView show(List<String> rows) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RefreshListView list = new RefreshListView(activity);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnLoadListener(new RefreshListView.OnLoadListener() {
            @Override
            public void onLoad() {
                loads[0]++;
            }
        });
        activity.setContentView(list);
        // Idling the main looper lets layout finish before positions and footer views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private void scrolledToEnd(RefreshListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        // getCount includes the header and footer rows, so this asserts the very last row is on
        // screen.
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private boolean shown(RefreshListView list, int id) {
        return list.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void fullPageLoadsNextOnceAndShortPageStops() {
        List<String> rows = new ArrayList<String>(Arrays.asList("a", "b", "c", "d"));
        RefreshListView list = show(rows);
        // Four results against a page size of four is a full page, so the "more" footer is shown.
        list.setPageSize(4);
        list.setResultSize(4);
        // Position 0 holds the header, so the first data row is at position 1.
        assertEquals("a", list.getItemAtPosition(1));
        assertTrue(shown(list, R.id.more));

        scrolledToEnd(list);
        // The second idle scroll comes while the first load is still running and must not call
        // onLoad again.
        scrolledToEnd(list);
        assertEquals(1, loads[0]);
        assertTrue(shown(list, R.id.loading));

        list.onLoadComplete();
        adapter.add("e");
        // One result is a short page, so reaching the end again asks nothing and loadFull is
        // shown.
        list.setResultSize(1);
        scrolledToEnd(list);
        assertEquals(1, loads[0]);
        assertTrue(shown(list, R.id.loadFull));
    }

    @Test
    public void emptyFirstPageShowsNoDataAndDefaultPageIsTen() {
        RefreshListView list = show(new ArrayList<String>());
        // A first page with zero results shows noData.
        list.setResultSize(0);
        assertTrue(shown(list, R.id.noData));

        List<String> nine = new ArrayList<String>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9"));
        list = show(nine);
        // No page size was set; nine results count as a short page, which holds for the default of
        // ten.
        list.setResultSize(9);
        assertTrue(shown(list, R.id.loadFull));
    }
}
