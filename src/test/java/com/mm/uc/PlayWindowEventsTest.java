/*
 * Drives a PlayWindow inside a Robolectric activity and records what its BaseWindowListener hears
 * as strings, then checks the window's own state against those events. The main looper is idled
 * after each step so posted work runs before the asserts.
 */
package com.mm.uc;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.mm.Api.DirectRTCamera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The play window's events reach its listener: a cell tapped and selected, a page turned.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayWindowEventsTest {

    @Test
    public void selectionAndPageChangeReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayWindow window = new PlayWindow(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(window);
        final List<String> events = new ArrayList<>();
        window.setWindowListener(new BaseWindowListener() {
            @Override
            public void onWindowSelected(int index) {
                events.add("selected " + index);
            }

            @Override
            public void onPageChange(int beforeNum, int afterNum, int surplusPage) {
                events.add("page " + beforeNum + " from " + afterNum);
            }
        });
        // Layout has to run before cell bounds are read, or the hit rect below would be empty.
        ShadowLooper.idleMainLooper();

        Rect cell = new Rect();
        ((CellWindow) window.getWindow(2)).getHitRect(cell);
        // A down and an up at the centre of cell 2, 50 ms apart, make a short tap that selects
        // that cell.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cell.centerX(), cell.centerY(), 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, cell.centerX(), cell.centerY(), 0));
        ShadowLooper.idleMainLooper();
        assertEquals(2, window.getSelectedWindowIndex());
        assertTrue(events.toString(), events.contains("selected 2"));

        // A camera at index 5 makes the window need a second page, so the page count rises to 2.
        window.addCamera(5, new DirectRTCamera());
        assertEquals(2, window.getPageCount());
        // switchToPage takes a window index, and index 5 lies on page 1. The listener is called
        // with beforeNum 1 and afterNum 0, which gives "page 1 from 0".
        window.switchToPage(5);
        ShadowLooper.idleMainLooper();
        assertEquals(1, window.getCurrentPage());
        assertTrue(events.toString(), events.contains("page 1 from 0"));
    }

    @Test
    public void aCellInflatedFromALayoutGetsItsPlayViewAndToolbar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CellWindow cell = new CellWindow(activity, Robolectric.buildAttributeSet().build());

        // The constructor places the play view as child 0, and that view already has its own
        // children, the toolbar among them.
        assertEquals(cell.getCellPlayWin(), cell.getChildAt(0));
        assertTrue(cell.getCellPlayWin().getChildCount() > 0);
    }
}
