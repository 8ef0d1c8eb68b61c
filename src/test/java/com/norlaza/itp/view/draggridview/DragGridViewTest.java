/*
 * Drives DragGridView in a two-column grid by injecting touch events at cell centres. The test's
 * Adapter reorders the shared items list in place and writes each reorderItems, setHideItem and
 * removeItem call, and each item click, to log, so the assertions check both the final order and
 * the exact sequence of calls the grid made. touch advances the main looper clock after each
 * event, which is what lets the grid's delayed long-press start a drag: a DOWN held past the
 * system long-press timeout begins a drag, while a short press followed by UP gives only a click.
 */
package com.norlaza.itp.view.draggridview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The route grid's drag: a long press drags a stop over others and reorders, a short tap stays a click. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DragGridViewTest {

    private final List<String> items = new ArrayList<String>(Arrays.asList("A", "B", "C", "D", "E", "F"));
    private final List<String> log = new ArrayList<String>();

    /** Moves like RouteAdapter: the dragged item goes to the new place, the ones between shift by one. */
    private class Adapter extends BaseAdapter implements DragGridBaseAdapter {
        public int getCount() { return items.size(); }
        public Object getItem(int position) { return items.get(position); }
        public long getItemId(int position) { return position; }
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setText(items.get(position));
            // A fixed height gives each cell a real size, so centre points of different cells land
            // in different cells.
            view.setHeight(100);
            return view;
        }
        public void reorderItems(int oldPosition, int newPosition) {
            log.add("reorder " + oldPosition + ">" + newPosition);
            // Remove and insert at the new index shifts the rows between by one: reorder 0>1 on
            // A..F gives B A C D E F.
            items.add(newPosition, items.remove(oldPosition));
        }
        public void setHideItem(int hidePosition) {
            log.add("hide " + hidePosition);
            // Redrawing after each call lets the grid hide the cell at the new position.
            notifyDataSetChanged();
        }
        public void removeItem(int removePosition) {
            log.add("remove " + removePosition);
        }
    }

    private DragGridView grid;

    /**
     * After sending the event, the main looper clock moves on by holdMillis, so runnables the grid
     * posted for that delay run.
     */
    private void touch(int action, View cell, long holdMillis) {
        int x = cell.getLeft() + cell.getWidth() / 2;
        int y = cell.getTop() + cell.getHeight() / 2;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
    }

    private View cell(int position) {
        // Child views are indexed from the first visible position, not from the adapter start.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    @Test
    public void longPressDragReordersAndTapClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new DragGridView(activity);
        grid.setNumColumns(2);
        grid.setAdapter(new Adapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                log.add("click " + position);
            }
        });
        activity.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idle();

        // Taken before the drag, so the last MOVE and the UP land where cell 3 was laid out.
        View third = cell(3);
        // Held past the timeout, the press starts a drag: the grid hides cell 0.
        touch(MotionEvent.ACTION_DOWN, cell(0), ViewConfiguration.getLongPressTimeout() + 100);
        // Over cell 1: A moves 0>1 and the hidden cell follows to 1.
        touch(MotionEvent.ACTION_MOVE, cell(1), 10);
        // Over cell 3: A moves 1>3, giving B C D A E F, and cell 3 is hidden.
        touch(MotionEvent.ACTION_MOVE, third, 10);
        // Lifting ends the drag; hide -1 shows every cell again.
        touch(MotionEvent.ACTION_UP, third, 10);
        assertEquals(Arrays.asList("B", "C", "D", "A", "E", "F"), items);
        assertEquals(Arrays.asList("hide 0", "reorder 0>1", "hide 1", "reorder 1>3", "hide 3", "hide -1"), log);

        log.clear();
        // Only 10 ms pass before UP, too short for a long press.
        touch(MotionEvent.ACTION_DOWN, cell(2), 10);
        // The long wait after UP checks that no late long press turns the tap into a drag.
        touch(MotionEvent.ACTION_UP, cell(2), ViewConfiguration.getLongPressTimeout() + 100);
        assertEquals(Collections.singletonList("click 2"), log);
    }
}
