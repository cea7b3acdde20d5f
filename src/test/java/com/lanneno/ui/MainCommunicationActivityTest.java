package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Pair;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.agency.nmmt.model.PacketHolder;
import com.lanneno.agency.nmmt.model.TicketDetailsInfo;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.db.transactions.TicketStorage;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.UserWalletTracking;
import com.lanneno.paymentflow.payment.PaymentOptionsActivity;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.ui.fragment.FragmentTicket;
import com.lanneno.utils.Enums;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.wifi.WifiChipHolder;
import com.ralrobex.wifi.interactor.ApEntry;
import com.ralrobex.wifi.state.SuperBR;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The NMMT ride purchase screen sends the rider's request to the conductor's device over Wi-Fi
 * once location is on, and shows and stores the ticket the conductor sends back; with the
 * conductor's hotspot out of range it closes with the reason. Robolectric's Wi-Fi shadows stand in
 * for the conductor's hotspot.
 */
@RunWith(RobolectricTestRunner.class)
public class MainCommunicationActivityTest {

    private Application app;
    private MainCommunicationActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        com.lanneno.db.TestDatabase.freshOn(app);
        ReflectionHelpers.setStaticField(CleverTapEventManager.class, "instance", null);
        ReflectionHelpers.setStaticField(TicketStorage.class, "instance", null);
        ReflectionHelpers.setStaticField(PaymentOptionsActivity.class, "savedRequestId", null);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);

        // What the caller hands over: the agency, the rider's request for route 0011 going up,
        // and the wallet state the ticket's analytics read.
        UserWalletTracking wallet = new UserWalletTracking();
        HashMap<String, Double> balances = new HashMap<>();
        balances.put("LANNENO_CASH", 50.0);
        wallet.setBalances(balances);
        Intent intent = new Intent(app, MainCommunicationActivity.class)
                .putExtra("company", "NMMT")
                .putExtra("intent_is_with_details", "{\"un\":\"Asha\",\"umn\":\"9800000000\",\"routeDetails\":\"0011\","
                        + "\"direction\":\"U\",\"fromStage\":\"1\",\"toStage\":\"4\",\"totalTickets\":\"2\"}")
                .putExtra("wallettracking", wallet);
        activity = Robolectric.buildActivity(MainCommunicationActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        SuperBR.tearDown();
        WifiChipHolder.foundNetwork = null;
        // the smart scan's poll thread outlives the test and asks this Wi-Fi manager for a scan every two seconds;
        // with results left in it Robolectric posts their broadcast to the main looper, between or in later tests
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(new ArrayList<>());
    }

    @Test
    public void locationOnSendsTheRequestToTheConductorHotspot() throws Exception {
        // The conductor's hotspot, named agency + route + direction, is in range and was found by
        // the earlier scan.
        WifiManager wifiManager = app.getSystemService(WifiManager.class);
        wifiManager.setWifiEnabled(true);
        ScanResult hotspot = new ScanResult();
        hotspot.SSID = "NMMT0011U";
        hotspot.BSSID = "02:00:00:00:00:11";
        hotspot.level = -40;
        hotspot.frequency = 2437;
        hotspot.capabilities = "[WPA2-PSK-CCMP][ESS]";
        ArrayList<ScanResult> results = new ArrayList<>();
        results.add(hotspot);
        shadowOf(wifiManager).setScanResults(results);
        WifiChipHolder.foundNetwork = new ApEntry(hotspot.BSSID, hotspot.SSID);

        // Play services never answers the settings check here; the system's location dialog
        // answers OK under request code 3.
        shadowOf(activity).callOnActivityResult(3, Activity.RESULT_OK, null);

        Pair<Integer, Boolean> joined = null;
        for (int i = 0; i < 200 && joined == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            joined = shadowOf(wifiManager).getLastEnabledNetwork();
        }
        assertNotNull("the link never joined the conductor's hotspot", joined);
        assertEquals("\"NMMT0011U\"", shadowOf(wifiManager).getWifiConfiguration(joined.first).SSID);
        activity.cancelConnection();
    }

    @Test
    public void hotspotOutOfRangeClosesWithTheReason() throws Exception {
        // The bus has left: its hotspot is no longer in the scan results.
        WifiManager wifiManager = app.getSystemService(WifiManager.class);
        wifiManager.setWifiEnabled(true);
        shadowOf(wifiManager).setScanResults(new ArrayList<>());
        WifiChipHolder.foundNetwork = new ApEntry("02:00:00:00:00:11", "NMMT0011U");

        shadowOf(activity).callOnActivityResult(3, Activity.RESULT_OK, null);

        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The screen closes; the payment screen it returns to shows why.
        assertTrue(activity.isFinishing());
        assertEquals(app.getString(R.string.err_wifi_no_conductor),
                ReflectionHelpers.getStaticField(PaymentOptionsActivity.class, "savedRequestId"));
    }

    @Test
    public void conductorTicketIsShownAndStored() {
        new UserProfileManager(app).acceptPersonalDataCollection();
        TicketDetailsInfo details = new Gson().fromJson("{\"id\":\"T-7781\",\"rt\":\"11\",\"fsn\":\"1\",\"tsn\":\"4\","
                + "\"fsnm\":\"Vashi Depot\",\"tsnm\":\"Nerul\",\"adl\":\"2\",\"prt\":\"24\",\"conductorId\":\"C-42\"}",
                TicketDetailsInfo.class);
        PacketHolder reply = new PacketHolder();
        reply.setProtocolType(Enums.ProtocolType.TICKET_RECEIVED);
        reply.setCompanyReferenceId("NMMT-REF-1");
        reply.setData(new Gson().toJson(details));

        activity.onDataReceived(new Gson().toJson(reply));
        shadowOf(Looper.getMainLooper()).idle();

        // FragmentTicket shows the conductor's ticket.
        Fragment shown = activity.getFragmentManager().findFragmentById(R.id.nmmt_fragment_container);
        assertTrue(shown instanceof FragmentTicket);
        assertEquals("11", text(shown, R.id.tvRouteNo));
        assertEquals("2", text(shown, R.id.tvNoOfTickets));
        assertEquals("Vashi Depot", text(shown, R.id.tvSouceStation));
        assertEquals("Nerul", text(shown, R.id.tvDestinationStation));
        assertEquals("24", text(shown, R.id.tvPrice));
        assertEquals("C-42", text(shown, R.id.tvConductorId));
        assertEquals("T-7781", text(shown, R.id.tvTicketNo));

        // It is stored, and the two-minute ticket sync alarm is set.
        assertEquals("T-7781", TicketStorage.getInstance(app).getLatestTicketData(Agency2.NMMT).getTicketNo());
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                .anyMatch(alarm -> alarm.getIntervalMs() == 2 * 60 * 1000));
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
