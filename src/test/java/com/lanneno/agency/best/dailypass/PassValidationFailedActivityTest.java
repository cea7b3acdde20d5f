/*
 * Robolectric test that opens PassValidationFailedActivity with a failure message, a booking and a
 * conductor's waybill, checks each value is shown, then taps home. Going home must start
 * BestProductSelectionActivity with only FLAG_ACTIVITY_CLEAR_TOP set and finish the failure
 * screen.
 */
package com.lanneno.agency.best.dailypass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.best.mticketing.optimizedS1.WayBillData;
import com.lanneno.agency.best.ui.BestProductSelectionActivity;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.payment.l2.BookingItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** A failed validation shows why, with the pass and the conductor's waybill, and leads back to the BEST products. */
@RunWith(RobolectricTestRunner.class)
public class PassValidationFailedActivityTest {

    @Test
    public void showsTheFailureAndGoesHome() {
        BookingItems item = new BookingItems();
        item.setCompanyItemId("P-881");
        BookingDetails booking = new BookingDetails();
        booking.setBookingItemsList(Collections.singletonList(item));
        WayBillData wayBill = new WayBillData();
        wayBill.setConductorId("C-17");
        wayBill.setWayBillNo("W-300");
        PassValidationFailedActivity activity = Robolectric.buildActivity(PassValidationFailedActivity.class, new Intent()
                .putExtra(PassValidationFailedActivity.INTENT_FAILURE_MESSAGE, "Pass expired")
                .putExtra("BOOKING_DETAILS", booking)
                .putExtra("WAY_BILL_DATA", wayBill)).setup().get();

        assertEquals("Pass expired", text(activity, R.id.tvFailureMessage));
        // The pass id shown comes from the first booking item's companyItemId.
        assertEquals("P-881", text(activity, R.id.tv_pass_id));
        assertEquals("C-17", text(activity, R.id.tv_conductor_id));
        assertEquals("W-300", text(activity, R.id.tv_waybill_num));

        activity.findViewById(R.id.tvGoToHome).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BestProductSelectionActivity.class.getName(), next.getComponent().getClassName());
        // assertEquals on the whole flag set means no other flag may be added.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        // The failure screen must close itself as well.
        assertTrue(activity.isFinishing());
    }

    private static String text(PassValidationFailedActivity activity, int id) {
        // Throws if the id is missing or not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
