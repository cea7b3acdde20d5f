/*
 * Checks the pending-payment screen, which is built from a ticket saved as JSON in shared
 * preferences under last_ticket_details, together with a saved company reference ID. When ts can
 * be read, the screen is expected to show stops, route, ticket count and amount, and to hand a
 * booking to the payment options on Pay now. When ts cannot be read, the saved ticket must be
 * removed and the screen must finish.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.ralrobex.data.legacy.model.l3.BookingDetails;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An NMMT ticket left unpaid: the screen shows it, and Pay now takes it to the payment options. */
@RunWith(RobolectricTestRunner.class)
public class PendingPaymentActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Both preferences are written before the activity is built, because the assertions expect the
     * screen to have read them during setup. Only ts varies between the tests.
     */
    private PendingPaymentActivity open(String ts) {
        SharedPreferenceConnector.writeString(app, "last_ticket_details", "{\"fsnm\":\"Vashi\",\"tsnm\":\"Nerul\",\"fsn\":\"2\","
                + "\"tsn\":\"6\",\"rt\":\"R-5\",\"adl\":\"2\",\"prt\":\"30\",\"ts\":\"" + ts + "\"}");
        SharedPreferenceConnector.writeString(app, "company_reference_ID", "REF-1");
        Intent intent = new Intent(app, PendingPaymentActivity.class).putExtra("company", "NMMT");
        return Robolectric.buildActivity(PendingPaymentActivity.class, intent).setup().get();
    }

    private static String text(PendingPaymentActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidTicketIsShownAndPaidThroughThePaymentOptions() {
        PendingPaymentActivity activity = open("1765843200000");
        // The from and to stop names are joined as "from to to".
        assertEquals("Vashi to Nerul", text(activity, R.id.tvStops));
        assertEquals("R-5", text(activity, R.id.tvRouteNo));
        assertEquals("2", text(activity, R.id.tvTotalTickets));
        assertEquals("30", text(activity, R.id.tvAmount));

        activity.findViewById(R.id.btnPayNow).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentOptionsActivity.class.getName(), next.getComponent().getClassName());
        // The flag tells the payment options that this booking is an unpaid ticket being settled.
        assertTrue(next.getBooleanExtra("IS_NMMT_PENDING_TICKET", false));
        ArrayList<BookingDetails> bookings = next.getParcelableArrayListExtra("BOOKING_DETAILS");
        assertEquals("REF-1", bookings.get(0).getCompanyReferenceId());
        // One item per adult ticket: adl 2 gives two items, and the prt total of 30 split across
        // them gives 15.0 each, which the next line asserts.
        assertEquals(2, bookings.get(0).getItems().size());
        assertEquals(15.0, bookings.get(0).getItems().get(0).getPricingDetails().getTotalAmount(), 0.001);
    }

    @Test
    public void aTicketThatCannotBeReadIsDroppedAndTheScreenCloses() {
        // A ts that is not a number.
        PendingPaymentActivity activity = open("yesterday");
        // The saved ticket is removed, so reading it returns the null default.
        assertNull(SharedPreferenceConnector.readString(app, "last_ticket_details", null));
        assertTrue(activity.isFinishing());
    }
}
