package com.ralrobex.ticketing.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ralrobex.ticketing.stopselection.TicketStopSelectionActivity;
import com.ralrobex.ticketing.stopselection.TicketStopSelectionActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The booking screen prices the chosen trip from the agency's fare tables: ordinary route 11 from
 * Vashi Depot (stage 1) to Nerul (stage 4) is three stages, 12 rupees, and the ticket can be booked.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketBookingActivityTest {

    @Test
    public void bookingQuotesTheStageFare() throws Exception {
        Intent stops = TicketStopSelectionActivityTest.pickRoute("11");
        Activity stopActivity = Robolectric.buildActivity(TicketStopSelectionActivity.class, stops).setup().get();
        TicketStopSelectionActivityTest.tap(stopActivity, "Vashi Depot");
        TicketStopSelectionActivityTest.tap(stopActivity, "Nerul");
        Intent booking = shadowOf(stopActivity).getNextStartedActivity();

        TicketBookingActivity activity = Robolectric.buildActivity(TicketBookingActivity.class, booking).setup().get();
        for (int i = 0; i < 50 && !activity.presenter.isBookingReady(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.presenter.isBookingReady());
        assertEquals("\u20b9 12.0", activity.presenter.bookTicket());
    }
}
