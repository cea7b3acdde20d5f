package com.lanneno.agency.best.mticketing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;

import com.lanneno.R;
import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.utils.CSV;
import com.lanneno.db.TestDatabase;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.model.pgmodel.Company;
import com.lanneno.utils.CurrencyConstants;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.wifi.WifiChipHolder;
import com.ralrobex.wifi.state.SuperBR;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Buying a BEST m-ticket: the chosen bus and stops are priced from the bundled fare table, per ticket. */
@RunWith(RobolectricTestRunner.class)
public class BestBuyTicketActivityTest {

    @Test
    public void chosenTripIsPricedAndCanBeBought() throws Exception {
        BestBuyTicketActivity activity = Robolectric.buildActivity(BestBuyTicketActivity.class).setup().get();
        EditText fare = activity.findViewById(R.id.fare);
        assertFalse(activity.findViewById(R.id.btnBuyTicket).isEnabled());

        activity.findViewById(R.id.busNumber).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BusRouteSelectionActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(Company.BEST.toString(), request.intent.getStringExtra("company"));

        // bus 1 from Market to Station: 2.5 km from its stage stops, an ordinary fare of 10
        Route route = new CSV(Agency2.BEST).getRouteWithStops(activity, "1");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("routes", route)
                .putExtra("start_stop", route.getStops().get(1))
                .putExtra("end_stop", route.getStops().get(2)));
        await(activity, fare, CurrencyConstants.CURRENCY_SYMBOL + "10.0");
        assertTrue(activity.findViewById(R.id.btnBuyTicket).isEnabled());

        activity.findViewById(R.id.noticket_3).performClick();
        await(activity, fare, CurrencyConstants.CURRENCY_SYMBOL + "30.0");
    }

    /**
     * With the bus's conductor in Wi-Fi range (its hotspot is named after the agency, the bus and
     * its direction) the chosen tickets go on to payment: bus 1 from Market to Station, two
     * tickets of 10.
     */
    @Test
    public void theConductorsBusTakesTheTicketsToPayment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDatabase.freshOn(app);
        // a signed-in user whose profile is stored
        UserProfileManager.setAuthToken(app, "token-1");
        UserProfileManager.setCustomerId(app, 42);
        NetworkInfo online = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        ScanResult conductor = new ScanResult();
        conductor.SSID = "BEST1U";
        conductor.BSSID = "02:00:00:00:00:01";
        conductor.level = -40;
        conductor.frequency = 2437;
        conductor.capabilities = "[ESS]";
        shadowOf(wifi).setScanResults(new ArrayList<>(Collections.singletonList(conductor)));

        BestBuyTicketActivity activity = Robolectric.buildActivity(BestBuyTicketActivity.class).setup().get();
        activity.findViewById(R.id.busNumber).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Route route = new CSV(Agency2.BEST).getRouteWithStops(activity, "1");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("routes", route)
                .putExtra("start_stop", route.getStops().get(1))
                .putExtra("end_stop", route.getStops().get(2)));
        activity.findViewById(R.id.noticket_2).performClick();
        await(activity, (EditText) activity.findViewById(R.id.fare), CurrencyConstants.CURRENCY_SYMBOL + "20.0");

        activity.findViewById(R.id.btnBuyTicket).performClick();
        Intent payment = null;
        for (int i = 0; i < 300 && payment == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle(1, TimeUnit.SECONDS);
            payment = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(PaymentOptionsActivity.class.getName(), payment.getComponent().getClassName());
        ArrayList<BookingDetails> bookings = payment.getParcelableArrayListExtra("BOOKING_DETAILS");
        assertEquals(1, bookings.size());
        assertEquals("20.0", bookings.get(0).getAmount());
        assertEquals(2, bookings.get(0).getItems().size());
        assertEquals(10.0, bookings.get(0).getItems().get(0).getItemAmount(), 0.001);
        assertEquals("1", bookings.get(0).getItems().get(0).getRouteDetails().get(0).getRouteId());
    }

    @After
    public void tearDown() {
        SuperBR.tearDown();
        WifiChipHolder.foundNetwork = null;
        // left in the Wi-Fi manager, the results would reach later tests through the smart scan's poll
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setScanResults(new ArrayList<>());
    }

    private static void await(Activity activity, EditText fare, String expected) throws InterruptedException {
        for (int i = 0; i < 500 && !expected.equals(fare.getText().toString()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, fare.getText().toString());
    }
}
