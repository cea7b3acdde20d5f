package com.lanneno.agency.nmmt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.TicketPresenter;
import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.models.Stop;
import com.lanneno.agency.best.mticketing.utils.CSV;
import com.lanneno.agency.nmmt.model.PreBookingDetails;
import com.lanneno.db.TestDatabase;
import com.lanneno.paymentflow.model.pgmodel.BookingDetails;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.ralrobex.data.lanneno.entity.FareEntity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The NMMT ticket entry screen opens for its company and asks for a bus before a ticket. */
@RunWith(RobolectricTestRunner.class)
public class TripEntryActivityTest {

    @Test
    public void confirmingWithoutABusAsksForTheBusRoute() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripEntryActivity.class);
        intent.putExtra("company", "NMMT");
        TripEntryActivity activity = Robolectric.buildActivity(TripEntryActivity.class, intent).setup().get();
        assertEquals("NMMT Ticket", activity.getTitle().toString());

        activity.findViewById(R.id.btnConfirmTicket).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(showsText(activity.getWindow().getDecorView(), "Please select a Bus Route "));
    }

    /** The MBMT ticket deep link opens this screen, for MBMT. */
    @Test
    public void theMbmtTicketDeepLinkOpensTheScreenForMbmt() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lanneno://mbmt/ticket"));
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(TripEntryActivity.class.getName(), handler.activityInfo.name);

        link.setClassName(RuntimeEnvironment.getApplication(), handler.activityInfo.name);
        TripEntryActivity activity = Robolectric.buildActivity(TripEntryActivity.class, link).setup().get();
        assertEquals("MBMT Ticket", activity.getTitle().toString());
    }

    /** CompanyBaseActivity, as the ticket entry screen uses it: portrait only, and its help dialog. */
    @Test
    public void theScreenIsPortraitAndItsInfoButtonShowsTheHelpUntilClosed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripEntryActivity.class);
        intent.putExtra("company", "NMMT");
        TripEntryActivity activity = Robolectric.buildActivity(TripEntryActivity.class, intent).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        activity.findViewById(R.id.ibInfoButton).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertTrue(showsText(help.getWindow().getDecorView(), activity.getString(R.string.help_layout_nmmt_info_text)));

        help.findViewById(R.id.btn_cancel).performClick();
        assertFalse(help.isShowing());
    }

    /**
     * Bus 11 from Sanpada to Juinagar for two, with the bus's conductor in Wi-Fi range (its
     * hotspot is named after the agency, the bus and its direction): the tickets go on to payment.
     */
    @Test
    public void withTheConductorNearbyTheTicketsGoToPayment() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestDatabase.freshOn(app);
        UserProfileManager.setAuthToken(app, "token-1");
        UserProfileManager.setCustomerId(app, 42);
        NetworkInfo online = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online);
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        ScanResult conductor = new ScanResult();
        conductor.SSID = "NMMT11U";
        conductor.BSSID = "02:00:00:00:00:11";
        conductor.level = -40;
        conductor.frequency = 2437;
        conductor.capabilities = "[ESS]";
        shadowOf(wifi).setScanResults(new ArrayList<>(Collections.singletonList(conductor)));

        Intent intent = new Intent(app, TripEntryActivity.class).putExtra("company", "NMMT");
        TripEntryActivity activity = Robolectric.buildActivity(TripEntryActivity.class, intent).setup().get();
        activity.findViewById(R.id.routeNumber).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Route route = new CSV(Agency2.NMMT).getRouteWithStops(activity, "11");
        Stop sanpada = (Stop) route.getStops().get(1);
        Stop juinagar = (Stop) route.getStops().get(2);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("routes", route).putExtra("start_stop", sanpada).putExtra("end_stop", juinagar));
        activity.findViewById(R.id.pax_2).performClick();
        // one stage on bus 11 is 7 a head; the fare task's answer, as it hands it to the presenter
        // (the fare-type table shipped for NMMT has no discount column this screen's reader takes)
        FareEntity fare = new FareEntity();
        fare.setRate(7);
        ((TicketPresenter) ReflectionHelpers.getField(activity, "ticketPresenter"))
                .onFareCalculated(fare, sanpada, juinagar, null, null);
        assertTrue(activity.findViewById(R.id.btnConfirmTicket).isEnabled());

        activity.findViewById(R.id.btnConfirmTicket).performClick();
        Intent payment = null;
        for (int i = 0; i < 300 && (payment == null || payment.getComponent() == null); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle(1, TimeUnit.SECONDS);
            payment = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(PaymentOptionsActivity.class.getName(), payment.getComponent().getClassName());
        ArrayList<BookingDetails> bookings = payment.getParcelableArrayListExtra("BOOKING_DETAILS");
        assertEquals("14.0", bookings.get(0).getAmount());
        assertEquals(2, bookings.get(0).getItems().size());
        assertEquals(7.0, bookings.get(0).getItems().get(0).getItemAmount(), 0.001);
        PreBookingDetails preBooking = payment.getParcelableExtra(TripEntryActivity.PREBOOK_DETAILS);
        assertEquals("Sanpada", preBooking.getFrom().getAliasName());
        assertEquals("Juinagar", preBooking.getTo().getAliasName());
    }

    @After
    public void tearDown() {
        SuperBR.tearDown();
        WifiChipHolder.foundNetwork = null;
        // left in the Wi-Fi manager, the results would reach later tests through the smart scan's poll
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setScanResults(new ArrayList<>());
    }

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
