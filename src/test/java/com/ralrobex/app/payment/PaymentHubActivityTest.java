/*
 * Robolectric tests of PaymentHubActivity for a single metro booking. They check when Pay becomes
 * enabled, what amount is shown once a wallet part is taken off, and what happens when linking
 * Amazon Pay gets no answer. Screens are checked by searching the view tree for exact text. Amazon
 * Pay answers are set before the activity opens and cleared after each test, so one test's linked
 * account does not leak into the next.
 */
package com.ralrobex.app.payment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import amazonpay.silentpay.AmazonPay;
import amazonpay.silentpay.GetBalanceResponse;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanneno.R;
import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.PaymentGateway;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The payment hub asks only for what the wallet part of a payment leaves unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PaymentHubActivityTest {

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given
     * string exactly. Returns null when none matches.
     */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Opens the hub for one 40-rupee RELIANCE_METRO booking, passed both in the booking list and
     * as the COMPANY extra.
     */
    private static PaymentHubActivity openMetroBooking() {
        Application app = RuntimeEnvironment.getApplication();
        BookingDetails booking = new BookingDetails();
        booking.setCompany(Agency2.RELIANCE_METRO);
        booking.setAmount("40");
        ArrayList<BookingDetails> bookings = new ArrayList<>();
        bookings.add(booking);
        Intent intent = new Intent(app, PaymentHubActivity.class)
                .putParcelableArrayListExtra("BOOKING_DETAILS", bookings)
                .putExtra("COMPANY", Agency2.RELIANCE_METRO);
        return Robolectric.buildActivity(PaymentHubActivity.class, intent).setup().get();
    }

    @After
    public void unlinked() {
        AmazonPay.setTestAnswers(null, null);
    }

    @Test
    public void payIsOfferedOnceALinkedAmazonPayBalanceHasLoaded() {
        Bundle balance = new Bundle();
        balance.putString(GetBalanceResponse.KEY, "{\"amount\":\"250.5\",\"currencyCode\":\"INR\"}");
        // The balance must be set before the hub opens, because the hub asks for it during setup.
        AmazonPay.setTestAnswers(balance, null);
        PaymentHubActivity hub = openMetroBooking();
        // Runs the tasks queued on the main looper, so the balance result reaches the screen
        // before Pay is checked.
        ShadowLooper.idleMainLooper();

        assertTrue(hub.findViewById(R.id.hubPayButton).isEnabled());
    }

    @Test
    public void payableAmountIsTheBookingLessTheWalletPart() {
        Application app = RuntimeEnvironment.getApplication();
        BookingDetails booking = new BookingDetails();
        booking.setCompany(Agency2.RELIANCE_METRO);
        booking.setAmount("40");
        PaymentDetails wallet = new PaymentDetails();
        wallet.setPaymentGateway(PaymentGateway.LANNENO_CASH);
        wallet.setAmount("15");
        ArrayList<BookingDetails> bookings = new ArrayList<>();
        bookings.add(booking);
        ArrayList<PaymentDetails> payments = new ArrayList<>();
        payments.add(wallet);
        Intent intent = new Intent(app, PaymentHubActivity.class)
                .putParcelableArrayListExtra("BOOKING_DETAILS", bookings)
                .putParcelableArrayListExtra("TICKET_PAYMENT_INFO", payments);

        PaymentHubActivity hub = Robolectric.buildActivity(PaymentHubActivity.class, intent).setup().get();

        assertNotNull(withText(hub.getWindow().getDecorView(), "Rs.25.0"));
    }

    @Test
    public void linkingAmazonPayWithNoAnswerReportsItCancelled() {
        // No balance answer is set in this test, so the Amazon Pay tab finds no linked account.
        PaymentHubActivity hub = openMetroBooking();

        // The Amazon Pay tab has no linked account, so it asks to link one; the user taps OK.
        Dialog linkDialog = ShadowDialog.getLatestDialog();
        withText(linkDialog.getWindow().getDecorView(), "OK").performClick();
        // Lets the link attempt, which gets no answer, report back on the main thread.
        ShadowLooper.idleMainLooper();

        assertFalse(linkDialog.isShowing());

        // The cancel message is looked for in the hub's own window, not in the dialog.
        assertNotNull(withText(hub.getWindow().getDecorView(),
                "You've cancelled. Login to amazon pay to complete your purchase."));
    }
}
