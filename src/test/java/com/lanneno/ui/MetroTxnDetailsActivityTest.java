/*
 * Opens a metro recharge receipt with booking, payment, card and amount extras. It checks the
 * action bar title and that each extra shown appears in its own view. The screen runs with a plain
 * Application instead of the app's own.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lanneno.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A metro recharge's receipt, opened from the transaction history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MetroTxnDetailsActivityTest {

    @Test
    public void receiptShowsTheRecharge() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MetroTxnDetailsActivity.class)
                .putExtra("bookingId", "BK-42").putExtra("paymentMode", "WALLET")
                .putExtra("companyItemId", "CARD-7").putExtra("bookingDate", "2026-12-16")
                .putExtra("amount", "120");
        MetroTxnDetailsActivity activity = Robolectric.buildActivity(MetroTxnDetailsActivity.class, intent).setup().get();

        assertEquals("Transaction details", activity.getSupportActionBar().getTitle().toString());
        assertEquals("CARD-7", text(activity, R.id.tvCardNoData));
        // The amount extra 120 is shown with a rupee sign and a space in front of it.
        assertEquals("\u20b9 120", text(activity, R.id.tvRechargeAmountData));
        assertEquals("BK-42", text(activity, R.id.tvOrderIdData));
        // The bookingDate extra is passed but not asserted.
        assertEquals("WALLET", text(activity, R.id.tvPayViaData));
    }

    private static String text(MetroTxnDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
