/*
 * Shows PriceDetailsDialogFragment for a ticket whose prt is 10.365 and checks the parts that
 * total is split into, each printed with three decimals. It then taps OK and checks the dialog has
 * been removed.
 */
package com.lanneno.agency.nmmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.nmmt.model.TicketDetailsInfo;
import com.lanneno.agency.nmmt.ticketing.customWidgets.PriceDetailsDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The price breakdown a ticket's total fare opens into. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class PriceDetailsDialogFragmentTest {

    @Test
    public void theTotalFareIsSplitIntoBaseTaxAndServiceChargeAndOkCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TicketDetailsInfo ticket = new TicketDetailsInfo();
        ticket.setPrt("10.365");

        PriceDetailsDialogFragment dialog = new PriceDetailsDialogFragment();
        // This show overload takes the ticket as a third argument. executePendingTransactions then
        // commits the show so that getView returns the dialog's view.
        dialog.show(activity.getSupportFragmentManager(), "price", ticket);
        activity.getSupportFragmentManager().executePendingTransactions();
        View view = dialog.getView();

        // Worked numbers: base 10.000 plus transaction charge 0.015, tax 0.350 and service charge
        // 0.250, minus the 0.250 discount, gives the 10.365 total.
        assertEquals("10.000", text(view, R.id.tvPrice));
        assertEquals("0.015", text(view, R.id.tvTransactionCharge));
        assertEquals("0.350", text(view, R.id.tvTransactionTax));
        assertEquals("0.250", text(view, R.id.tvServiceCharge));
        assertEquals("(-) 0.250", text(view, R.id.tvDiscount));
        assertEquals("10.365", text(view, R.id.tvTotalFare));

        view.findViewById(R.id.tvOk).performClick();
        // The dismissal is posted, so the main looper is idled before isAdded is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isAdded());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
