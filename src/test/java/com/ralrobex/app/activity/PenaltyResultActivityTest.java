/*
 * Robolectric test that opens PenaltyResultActivity for two passengers with penalties, checks the
 * payable total on screen, then taps Continue and inspects the intent sent to
 * PaymentOptionsActivity. The exit ticket is handed over through PenaltyStatusHandler and the
 * intent extras before the activity is built. The ButterKnife click guard is reopened first. Both
 * steps must come before setup and the click, or the total or the payment hand-off would be read
 * without them.
 */
package com.ralrobex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.ralrobex.data.legacy.model.l0.RouteDetails;
import com.ralrobex.data.legacy.model.l2.BookingItems;
import com.ralrobex.app.penalty.PenaltyStatusHandler;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.l0.ItemAttribute;
import com.ralrobex.domain.payment.l0.Penalty;
import com.ralrobex.domain.payment.l0.Scan;
import com.ralrobex.utils.AppConstants;
import com.valrebex.lanneno.dl.model.Stop;
import com.valrebex.lanneno.dl.model.Tokens;

import java.util.ArrayList;
import java.util.Arrays;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Penalty result: the charges of each passenger add up to the payable total, and Continue goes to payment. */
@RunWith(RobolectricTestRunner.class)
public class PenaltyResultActivityTest {

    /**
     * Builds one penalty line from its type, amount and excess time.
     */
    private static Penalty penalty(String type, double amount, long excessTime) {
        Penalty penalty = new Penalty();
        penalty.setType(type);
        penalty.setAmount(amount);
        penalty.setExcessTime(excessTime);
        return penalty;
    }

    @Test
    public void theChargesAddUpForEachPassengerAndContinueGoesToPayment() {
        // ButterKnife's click guard is static: a click of an earlier test in this JVM may have left it shut
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Two passengers with identical charges, so each passenger's sum counts twice in the
        // total.
        ArrayList<BookingItems> items = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            BookingItems item = new BookingItems();
            RouteDetails route = new RouteDetails();
            route.setDestinationName("Rajiv Chowk");
            item.setBookingItemRoutesList(new ArrayList<>(Arrays.asList(route)));
            item.setScan(new ArrayList<Scan>());
            // Each passenger owes 10 + 5 = 15, whatever the excess time of 150000.
            item.setPenalty(Arrays.asList(penalty("OVER_TRAVEL_CHARGE", 10, 0),
                    penalty("EXIT_STATION_EXCESS_TIME_PENALTY", 5, 150000)));
            item.setItemAttribute(new ItemAttribute());
            items.add(item);
        }
        Stop exit = new Stop();
        exit.setAliasName("Kashmere Gate");
        exit.setBusStopsId("12");
        // the exit ticket the penalty screen was opened for, as it leaves it with the penalty handler
        Tokens token = new Tokens();
        token.setDisplayText("DMRC-QR-5");
        // The activity reads this token back later: its display text becomes the company reference
        // id checked at the end.
        new PenaltyStatusHandler().setBookingAndTokens(null, token);
        // as PenaltyActivity's Continue hands them on
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PenaltyResultActivity.class)
                .putExtra("STOPINFO", exit)
                .putParcelableArrayListExtra("PENALTY", items)
                .putExtra("COMPANY", Agency2.DELHI_METRO);

        // setup() drives the activity through create, start and resume, so the total is already on
        // screen when get() returns.
        PenaltyResultActivity activity = Robolectric.buildActivity(PenaltyResultActivity.class, intent).setup().get();
        // 2 passengers × 15 = 30, shown as a double with the rupee symbol and a space before it.
        assertEquals(AppConstants.RUPEE_SYMBOL + " 30.0",
                ((TextView) activity.findViewById(R.id.tvTotalPayableAmount)).getText().toString());

        // This click is only delivered because the debouncing guard was reopened at the top of the
        // test.
        activity.findViewById(R.id.btnContinue).performClick();
        // getNextStartedActivity returns the intent the Continue click launched, or null if it
        // launched none.
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentOptionsActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("MAKE_PAYMENT", payment.getStringExtra("REQUEST_TYPE"));
        // The first booking in the list carries the penalty being paid.
        BookingDetails penalty = (BookingDetails) payment.getParcelableArrayListExtra("BOOKING_DETAILS").get(0);
        assertEquals("DMRC-QR-5", penalty.getCompanyReferenceId());
    }
}
