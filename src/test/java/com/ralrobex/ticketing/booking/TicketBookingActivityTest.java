/*
 * Opens the booking screen by reusing the stop selection test's helpers: they pick route 11 and
 * tap two stops, and the intent the stop screen launched then starts TicketBookingActivity.
 * Pricing finishes asynchronously, so each test polls. It sleeps 100 ms of real time and advances
 * the paused main looper by 50 ms, up to 50 times (about 5 s), before asserting the fare text.
 */
package com.ralrobex.ticketing.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrobex.ticketing.stopselection.TicketStopSelectionActivity;
import com.ralrobex.ticketing.stopselection.TicketStopSelectionActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * The booking screen prices the chosen trip from the agency's fare tables: ordinary route 11 from
 * Vashi Depot (stage 1) to Nerul (stage 4) is three stages, 12 rupees, shown on the screen, and the
 * ticket can be booked. The choreographer is paused so that frames run only as the test's clock
 * moves.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketBookingActivityTest {

    @Test
    public void bookingQuotesTheStageFare() throws Exception {
        TicketBookingActivity activity = open();
        // The loop stops once the presenter reports ready or after 50 rounds. The extra 50 ms idle
        // afterwards runs anything posted by the final change before the fare is read.
        for (int i = 0; i < 50 && !activity.presenter.isBookingReady(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(activity.presenter.isBookingReady());
        // The fare value is read as the second child of the fare label's parent, so this depends
        // on that child order in the layout.
        TextView fare = (TextView) ((ViewGroup) activity.binding.totalFareText.getParent()).getChildAt(1);
        assertEquals("\u20b9 12.0", fare.getText().toString());
    }

    @Test
    public void secondPassengerIsQuotedAgain() throws Exception {
        TicketBookingActivity activity = open();
        TextView fare = (TextView) ((ViewGroup) activity.binding.totalFareText.getParent()).getChildAt(1);
        awaitFare(fare, "\u20b9 12.0");
        // Raising the passenger count to 2 must requote the fare: 2 × 12 = 24 rupees.
        activity.binding.incrementButton.performClick();
        awaitFare(fare, "\u20b9 24.0");

        assertEquals("2", activity.binding.countText.getText().toString());
        assertEquals("\u20b9 24.0", fare.getText().toString());
    }

    private static TicketBookingActivity open() throws Exception {
        Intent stops = TicketStopSelectionActivityTest.pickRoute("11");
        Activity stopActivity = Robolectric.buildActivity(TicketStopSelectionActivity.class, stops).setup().get();
        TicketStopSelectionActivityTest.tap(stopActivity, "Vashi Depot");
        TicketStopSelectionActivityTest.tap(stopActivity, "Nerul");
        Intent booking = shadowOf(stopActivity).getNextStartedActivity();

        // Pausing comes before the activity is built, so even its first frames wait for the looper
        // clock.
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(TicketBookingActivity.class, booking).setup().get();
    }

    private static void awaitFare(TextView fare, String expected) throws InterruptedException {
        // Nothing is asserted here. The wait ends on a match or after 50 rounds, and a timeout
        // shows up in the caller's assertions.
        for (int i = 0; i < 50 && !expected.contentEquals(fare.getText()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
