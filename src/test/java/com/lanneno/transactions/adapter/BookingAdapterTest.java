/*
 * Checks rows of the all-bookings list. booking() builds a BookingDetails holding one
 * BookingItems. The list goes to BookingAdapter, and rows are made with getView into a FrameLayout
 * parent so their TextViews can be read. The first test checks the product label, identifier,
 * amount and status text and colour for a successful booking and for an initiated one. The second
 * test hands the first row back as convertView for a booking of another agency and action. It
 * expects the label and identifier fields to come back empty rather than keep the earlier
 * booking's text.
 */
package com.lanneno.transactions.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanneno.R;
import com.ralrobex.data.legacy.model.l2.BookingItems;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.PaymentAction;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A row of the all-bookings list: what was bought, its identifier and its status in its colour. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookingAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The item type is used as both type and subtype. Item id P-77, amount 40 and payment status
     * SUCCESS are fixed, so only the agency, action, company status and item type differ between
     * rows.
     */
    private static BookingDetails booking(Agency2 company, PaymentAction action, String status, String itemType) {
        BookingItems item = new BookingItems();
        item.setItemType(itemType);
        item.setItemSubType(itemType);
        item.setCompanyItemId("P-77");
        BookingDetails booking = new BookingDetails();
        booking.setCompany(company);
        booking.setAction(action);
        booking.setCompanyStatus(status);
        booking.setPaymentStatus("SUCCESS");
        booking.setTotalAmount("40");
        // Booking time is given as a millisecond string; none of the assertions look at a date.
        booking.setBookingDateTime("1765843200000");
        booking.setBookingItemsList(Collections.singletonList(item));
        return booking;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsNameTheProductAndColourTheStatus() {
        BookingAdapter adapter = new BookingAdapter(context, Arrays.asList(
                booking(Agency2.BEST, PaymentAction.RENEW, "SUCCESS", "M_PASS"),
                booking(Agency2.BEST, PaymentAction.RENEW, "INITIATED", "PASS")), 1);
        FrameLayout parent = new FrameLayout(context);

        View pass = adapter.getView(0, null, parent);
        assertEquals(context.getString(R.string.best_m_pass), text(pass, R.id.tvAgencyNameType));
        assertEquals(context.getString(R.string.pass_id) + ": P-77", text(pass, R.id.tvAgencyIdentifier));
        // The amount "40" is shown as the Indian rupee sign, a space and the value.
        assertEquals("\u20B9 40", text(pass, R.id.tvAmount));
        assertEquals(context.getString(R.string.success), text(pass, R.id.tvTransactionStatus));
        assertEquals(context.getResources().getColor(R.color.col_success),
                ((TextView) pass.findViewById(R.id.tvTransactionStatus)).getCurrentTextColor());

        // Company status INITIATED with a successful payment is shown as pending, in the pending
        // colour.
        View pending = adapter.getView(1, null, parent);
        assertEquals(context.getString(R.string.best_ppass), text(pending, R.id.tvAgencyNameType));
        assertEquals(context.getString(R.string.pending), text(pending, R.id.tvTransactionStatus));
        assertEquals(context.getResources().getColor(R.color.col_pending),
                ((TextView) pending.findViewById(R.id.tvTransactionStatus)).getCurrentTextColor());
    }

    @Test
    public void aReusedRowShowsNoLabelOfTheBookingBefore() {
        BookingAdapter adapter = new BookingAdapter(context, Arrays.asList(
                booking(Agency2.BEST, PaymentAction.RENEW, "SUCCESS", "M_PASS"),
                booking(Agency2.DELHI_METRO, PaymentAction.RECHARGE, "SUCCESS", "PASS")), 1);
        FrameLayout parent = new FrameLayout(context);

        View row = adapter.getView(0, null, parent);
        // Passing the first row as convertView makes the adapter reuse it. This booking's agency
        // and action pair gets no label, so an empty text shows that the adapter clears the fields
        // instead of leaving row 0's product name and "P-77".
        row = adapter.getView(1, row, parent);
        assertEquals("", text(row, R.id.tvAgencyNameType));
        assertEquals("", text(row, R.id.tvAgencyIdentifier));
    }
}
