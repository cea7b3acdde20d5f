package com.ralrobex.ticketing.stopselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.processphoenix.ProcessPhoenix;
import com.ralrobex.ticketing.booking.TicketBookingActivity;
import com.ralrobex.ticketing.home.TicketHomeActivity;
import com.ralrobex.ticketing.routeselection.TicketRouteSelectionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * After a bus route is picked, its stops are listed: the first tap sets the from stop, the second
 * the to stop, and the booking screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketStopSelectionActivityTest {

    @Test
    public void fromAndToStopsOpenBooking() throws Exception {
        Intent stops = pickRoute("11");
        assertEquals(TicketStopSelectionActivity.class.getName(), stops.getComponent().getClassName());
        assertEquals("STOP_FROM", stops.getStringExtra("StopType"));

        Activity activity = Robolectric.buildActivity(TicketStopSelectionActivity.class, stops).setup().get();
        tap(activity, "Vashi Depot");
        tap(activity, "Nerul");

        Intent booking = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketBookingActivity.class.getName(), booking.getComponent().getClassName());
    }

    @Test
    public void reopenedWithoutTicketingGraphRestartsTheApp() {
        // As after the process was killed: the screen comes back before the ticketing home has
        // registered its graph, so the app restarts instead of showing the stops. The restart
        // screen comes to the front, so this one is paused.
        Intent stops = new Intent().setClassName("com.lanneno", TicketStopSelectionActivity.class.getName())
                .putExtra("company", "NMMT").putExtra("StopType", "STOP_FROM");
        Activity activity = Robolectric.buildActivity(TicketStopSelectionActivity.class, stops).setup().pause().get();

        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProcessPhoenix.class.getName(), restart.getComponent().getClassName());
    }

    /** Goes from the ticketing home through the route list, tapping the named route. */
    public static Intent pickRoute(String route) throws Exception {
        Intent home = new Intent().setClassName("com.lanneno", TicketHomeActivity.class.getName())
                .putExtra("company", "NMMT");
        Activity homeActivity = Robolectric.buildActivity(TicketHomeActivity.class, home).setup().get();
        tap(homeActivity, "Book ticket");
        Intent routes = shadowOf(homeActivity).getNextStartedActivity();
        Activity routeActivity = Robolectric.buildActivity(TicketRouteSelectionActivity.class, routes).setup().get();
        tap(routeActivity, route);
        return shadowOf(routeActivity).getNextStartedActivity();
    }

    /** Waits for the text to show (lists load on a worker thread) and clicks its clickable row. */
    public static void tap(Activity activity, String text) throws Exception {
        View view = null;
        for (int i = 0; i < 50 && view == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 2000);
            view = findText(root, text);
            if (view == null) {
                Thread.sleep(100);
            }
        }
        assertNotNull(com.lanneno.AppStart.visibleText(activity), view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
