/*
 * Stores a trip pass with token Q-OLD through MetroTokenClient, then opens the receipt screen with
 * a paid penalty booking. That booking's item attribute names TRIP_PASS as the original token type
 * and Q-OLD as the reference. Building the screen must rewrite the stored pass so its first token
 * is Q-PEN and must show a 20-minute validity. Continue must lead to TicketActivity with
 * TICKETINFO.
 */
package com.ralrobex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.metro.MetroTokenClient;
import com.ralrobex.data.legacy.model.l2.BookingItems;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.l0.ItemAttribute;
import com.ralrobex.domain.payment.l1.Tokens;
import com.valrebex.lanneno.bt.view.activity.TicketActivity;

import java.util.ArrayList;
import java.util.Collections;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Penalty paid: the penalty QR replaces the stored pass's token, its validity is told, and Continue opens the ticket. */
@RunWith(RobolectricTestRunner.class)
public class PenaltyReceiptActivityTest {

    /**
     * Builds a DELHI_METRO booking with one TICKET item holding one token; only the sub-type, QR
     * id, attribute and token expiry vary between calls.
     */
    private static BookingDetails booking(String subType, String qrCodeId, ItemAttribute attribute, long expiry) {
        Tokens token = new Tokens();
        token.setQrCodeId(qrCodeId);
        token.setExpiry(expiry);
        BookingItems item = new BookingItems();
        item.setCompanyItemId("TP-1");
        item.setItemSubType(subType);
        item.setItemType("TICKET");
        item.setItemAttribute(attribute);
        item.setTotalAmount(10.0);
        item.setTokens(new ArrayList<>(Collections.singletonList(token)));
        BookingDetails booking = new BookingDetails();
        booking.setCompany(Agency2.DELHI_METRO);
        booking.setBookingDateTime("1765843200000");
        booking.setBookingItemsList(new ArrayList<>(Collections.singletonList(item)));
        return booking;
    }

    @Test
    public void thePenaltyTokenReplacesThePassTokenAndContinueOpensTheTicket() {
        // ButterKnife's click guard is static: a click of an earlier test in this JVM may have left it shut
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Application app = RuntimeEnvironment.getApplication();
        // The stored pass gets an empty attribute and expiry 0; only its sub-type and QR id are
        // matched later.
        MetroTokenClient.saveMetroPassBookingDetails(app, booking("TRIP_PASS", "Q-OLD", new ItemAttribute(), 0), Agency2.DELHI_METRO);
        ItemAttribute paid = new ItemAttribute();
        paid.setOriginalTokenType("TRIP_PASS");
        // These two values equal the stored pass's sub-type and QR id, which ties the paid penalty
        // to that pass.
        paid.setRefTxnId("Q-OLD");
        Intent intent = new Intent(app, PenaltyReceiptActivity.class)
                .putExtra("COMPANY", Agency2.DELHI_METRO)
                .putExtra("TICKETINFO", booking("EXIT_STATION_EXCESS_TIME_PENALTY", "Q-PEN", paid, 20 * 60 * 1000));

        PenaltyReceiptActivity activity = Robolectric.buildActivity(PenaltyReceiptActivity.class, intent).setup().get();

        // Read from storage rather than from the screen, because the swap must already have
        // happened during setup.
        assertEquals("Q-PEN", MetroTokenClient.getMetroPassBookingDetails(app, Agency2.DELHI_METRO)
                .getBookingItemsList().get(0).getTokens().get(0).getQrCodeId());
        String message = ((TextView) activity.findViewById(R.id.message)).getText().toString();
        assertTrue(message, message.contains("valid only for 20 minutes"));

        activity.findViewById(R.id.btnContinue).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Continue may start other activities first, so started intents are drained until one
        // targets TicketActivity; a null means none did, and the assertion fails.
        while (next != null && !TicketActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(next != null && next.hasExtra("TICKETINFO"));
    }
}
