/*
 * Opens the refund claim screen for a daily pass, saves a validated booking through
 * BestDPassClient, and calls the validate handler directly. The handler must start pass validation
 * with the same pass type and the saved booking, and close the claim screen.
 */
package com.lanneno.agency.best.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanneno.agency.best.dailypass.BestDPassClient;
import com.lanneno.agency.best.dailypass.BestPassEntryActivity;
import com.lanneno.agency.best.dailypass.BestPassValidationActivity;
import com.ralrobex.data.legacy.model.l3.BookingDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Claiming a refund sends the user to validate the daily pass that was validated last, and closes the info screen. */
@RunWith(RobolectricTestRunner.class)
public class BestClaimRefundActivityTest {

    @Test
    public void validateOpensPassValidationWithTheValidatedBooking() {
        // Only the booking id is set, which is enough to recognise the booking in the next screen.
        BookingDetails booking = new BookingDetails();
        booking.setBookingId("D42");
        // DAILY_PASS_INFO is the pass type the screen is expected to send on unchanged.
        BestClaimRefundActivity activity = Robolectric.buildActivity(BestClaimRefundActivity.class,
                new Intent().putExtra("PASS_TYPE", BestPassEntryActivity.BestPassFragment.DAILY_PASS_INFO)).setup().get();
        // The booking is saved after the screen is built, so the handler must read it when it is
        // called, not at creation.
        BestDPassClient.saveValidatedBookingDetails(activity, booking);

        // Called as a click handler with a null view, so the handler must not rely on its
        // argument.
        activity.navigateToValidateScreen(null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BestPassValidationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BestPassEntryActivity.BestPassFragment.DAILY_PASS_INFO, next.getSerializableExtra("PASS_TYPE"));
        // The saved booking travels as a parcelable under BOOKING_DETAILS.
        assertEquals("D42", ((BookingDetails) next.getParcelableExtra("BOOKING_DETAILS")).getBookingId());
        // The claim screen finishes itself as it hands over to validation.
        assertTrue(activity.isFinishing());
    }
}
