/*
 * One Robolectric test drives SlidingActivity through a touch and two back presses. After each
 * step it advances the paused main looper so the panel animations end before visibility is
 * checked. The touch point is computed from the panels' laid-out positions, so layout must have
 * run first.
 */
package com.lanneno.ui;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lanneno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A touch between the route panels slides them out; back slides them in, and back again leaves. */
@RunWith(RobolectricTestRunner.class)
public class SlidingActivityTest {

    @Test
    public void aTouchBetweenThePanelsSlidesThemOutAndBackBringsThemIn() {
        SlidingActivity activity = Robolectric.buildActivity(SlidingActivity.class).setup().get();
        // Runs what setup posted to the main looper before any view position is read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.findViewById(R.id.container_root);
        View top = activity.findViewById(R.id.container_route_top);
        View bottom = activity.findViewById(R.id.container_route_bottom);

        int[] origin = new int[2];
        root.getLocationOnScreen(origin);
        // y is the middle of the gap between the panels, in screen coordinates: with root at
        // screen y 50, top ending at 300 and bottom starting at 500, the touch lands at 50 + 400 =
        // 450.
        float y = origin[1] + (top.getBottom() + bottom.getTop()) / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, root.getWidth() / 2f, y, 0));
        // 600 ms of looper time lets the slide-out run to its end before the panels are expected
        // to be GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // The first back press is used to slide the panels back in, so the activity stays open;
        // only the second back press finishes it.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
