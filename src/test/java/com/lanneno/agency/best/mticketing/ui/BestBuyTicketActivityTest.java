/*
 * Robolectric tests cover BestBuyTicketActivity's pricing and buying flow. Each test builds the
 * activity, taps busNumber to start the route picker, and answers it as the picker would. The
 * answer comes either as a hand-made result intent or through
 * BusRouteSelectionActivityTest.pickTrip, which runs the real pickers. Routes come from
 * CSV(Agency2.BEST) over bundled data, so the expected fares follow that data. The fare text
 * updates asynchronously, so await polls it with sleeps and Looper idling. Further tests check
 * that the ticket count multiplies the per-ticket fare, that buying with a conductor hotspot in
 * range opens PaymentOptionsActivity carrying the booking, and that the sync dialog closes on a
 * timer.
 */
package com.lanneno.agency.best.mticketing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanneno.R;
import com.lanneno.agency.ConductorHotspot;
import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.utils.CSV;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.paymentflow.model.pgmodel.Company;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.utils.CurrencyConstants;
import com.ralrobex.domain.agency.Agency2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Buying a BEST m-ticket: the chosen bus and stops are priced from the bundled fare table, per
 * ticket, and bought at the bus goes to the payment screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BestBuyTicketActivityTest {

    @Test
    public void chosenTripIsPricedAndCanBeBought() throws Exception {
        BestBuyTicketActivity activity = Robolectric.buildActivity(BestBuyTicketActivity.class).setup().get();
        EditText fare = activity.findViewById(R.id.fare);
        // Buying stays disabled until a trip has been priced.
        assertFalse(activity.findViewById(R.id.btnBuyTicket).isEnabled());

        // The started-for-result intent is kept as the key under which receiveResult below
        // delivers the picker's answer.
        activity.findViewById(R.id.busNumber).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BusRouteSelectionActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(Company.BEST.toString(), request.intent.getStringExtra("company"));

        // bus 1 from Market to Station: 2.5 km from its stage stops, an ordinary fare of 10
        Route route = new CSV(Agency2.BEST).getRouteWithStops(activity, "0001");
        // Stops 1 and 2 of route 0001 are sent as start and end stops, as the stop picker would
        // return them.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("routes", route)
                .putExtra("start_stop", route.getStops().get(1))
                .putExtra("end_stop", route.getStops().get(2)));
        // The fare is the currency symbol followed by the amount as a double, 10.0 for one ticket.
        await(activity, fare, CurrencyConstants.CURRENCY_SYMBOL + "10.0");
        assertTrue(activity.findViewById(R.id.btnBuyTicket).isEnabled());

        // Three tickets: 3 × 10 = 30.0.
        activity.findViewById(R.id.noticket_3).performClick();
        await(activity, fare, CurrencyConstants.CURRENCY_SYMBOL + "30.0");
    }

    /** On a device whose language writes decimals with a comma, bus 1 from Market to Station (2.5 km) is still priced. */
    @Test
    public void aTripIsPricedOnADeviceThatWritesDecimalsWithAComma() throws Exception {
        // The old default is saved so the finally block restores it even when an assertion fails;
        // otherwise later tests would run under German formatting.
        Locale locale = Locale.getDefault();
        // German writes decimals with a comma, yet the expected fare text below still reads 10.0
        // with a dot.
        Locale.setDefault(Locale.GERMANY);
        try {
            BestBuyTicketActivity activity = Robolectric.buildActivity(BestBuyTicketActivity.class).setup().get();
            activity.findViewById(R.id.busNumber).performClick();
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            Route route = new CSV(Agency2.BEST).getRouteWithStops(activity, "0001");
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                    .putExtra("routes", route)
                    .putExtra("start_stop", route.getStops().get(1))
                    .putExtra("end_stop", route.getStops().get(2)));
            await(activity, activity.findViewById(R.id.fare), CurrencyConstants.CURRENCY_SYMBOL + "10.0");
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * Bus 1 from Depot to Harbour: 4.0 km along its stops, the ordinary fare of 10 and 2 for
     * leaving the municipal limits, for two riders; bought by the conductor's bus, it goes on to
     * the payment screen.
     */
    @Test
    public void aTripBeyondTheLimitsIsPricedByItsLengthAndPaidForAtTheConductorsBus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the activity is built, so both are in place when the buy path runs.
        UserProfileManager.setAuthToken(app, "token-1");
        SharedPreferenceConnector.writeBoolean(app, "is_best_ticket_history_sync_required", false);
        BestBuyTicketActivity activity = Robolectric.buildActivity(BestBuyTicketActivity.class).setup().get();
        EditText fare = activity.findViewById(R.id.fare);
        try {
            activity.findViewById(R.id.busNumber).performClick();
            // The first of two buses, from stop 0 to stop 3: Depot to Harbour, 4.0 km, 10 + 2 = 12
            // per ticket.
            BusRouteSelectionActivityTest.pickTrip(activity, 2, 0, 0, 3);
            await(activity, fare, CurrencyConstants.CURRENCY_SYMBOL + "12.0");
            // Two tickets: 2 × 12 = 24.0.
            activity.findViewById(R.id.noticket_2).performClick();
            await(activity, fare, CurrencyConstants.CURRENCY_SYMBOL + "24.0");

            // Reports the hotspot BEST0001U as in range; the finally block removes it so later
            // tests do not see it.
            ConductorHotspot.inRange(app, "BEST0001U");
            // Drains every activity started so far, so the loop below sees only what the buy tap
            // starts.
            while (shadowOf(activity).getNextStartedActivity() != null) {
            }
            activity.findViewById(R.id.btnBuyTicket).performClick();
            Intent next = null;
            // Up to 500 rounds, each advancing the main Looper by 100 ms, which is about 50
            // simulated seconds for the once-a-second network check.
            for (int i = 0; i < 500 && next == null; i++) {
                Thread.sleep(20);
                // the network check ticks once a second
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                next = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals(PaymentOptionsActivity.class.getName(), next.getComponent().getClassName());
            // The booking is read through Gson's JSON tree, so the asserted keys are its
            // serialised field names.
            ArrayList<?> bookings = next.getParcelableArrayListExtra("BOOKING_DETAILS");
            JsonObject booking = new Gson().toJsonTree(bookings.get(0)).getAsJsonObject();
            assertEquals("BEST", booking.get("company").getAsString());
            // amount is the total for both tickets, 24.0, while each of the two items carries
            // 12.0.
            assertEquals("24.0", booking.get("amount").getAsString());
            assertEquals(2, booking.getAsJsonArray("items").size());
            JsonObject item = booking.getAsJsonArray("items").get(0).getAsJsonObject();
            assertEquals(12.0, item.get("itemAmount").getAsDouble(), 0);
            JsonObject trip = item.getAsJsonArray("routeDetails").get(0).getAsJsonObject();
            // The item's first route detail holds route 0001 with the source and destination stop
            // names.
            assertEquals("0001", trip.get("routeId").getAsString());
            assertEquals("Depot", trip.get("sourceName").getAsString());
            assertEquals("Harbour", trip.get("destinationName").getAsString());
        } finally {
            ConductorHotspot.gone(app);
        }
    }

    /** A data sync blocks buying; when its end is never heard, the sync dialog still closes after 15 seconds. */
    @Test
    public void theSyncDialogClosesByItselfWhenTheSyncsEndIsMissed() {
        BestBuyTicketActivity activity = Robolectric.buildActivity(BestBuyTicketActivity.class).setup().get();
        // Step INPROGRESS opens the sync dialog once idle() delivers the broadcast.
        activity.sendBroadcast(new Intent("BEST_DATA_SYNC_IS_DONE").putExtra("step", "INPROGRESS"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.agencyDataSyncInProgressDialogue.isShowing());

        // 16 simulated seconds pass the 15-second timeout without any end-of-sync broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertFalse(activity.agencyDataSyncInProgressDialogue.isShowing());
    }

    /**
     * Polls at most 500 times 10 ms until the fare text equals expected; the final assert then
     * reports the last text seen.
     */
    private static void await(Activity activity, EditText fare, String expected) throws InterruptedException {
        for (int i = 0; i < 500 && !expected.equals(fare.getText().toString()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, fare.getText().toString());
    }
}
