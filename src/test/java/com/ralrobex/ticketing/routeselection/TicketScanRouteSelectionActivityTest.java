package com.ralrobex.ticketing.routeselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrobex.ticketing.home.TicketHomeActivity;
import com.lanneno.R;
import com.ralrobex.wifi.WifiChipHolder;
import com.ralrobex.wifi.state.SuperBR;
import com.ralrobex.wifi.state.WifiStateEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * The bus is found by its conductor's Wi-Fi name: "NMMT0011U" is route 0011 (bus 11) going up, and the screen
 * lists that route from the agency's data files in place of its empty state. The screen's own scan
 * ends with its result, well before the scan's 30 s watchdog: with only other networks in range it
 * shows that no route was found.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketScanRouteSelectionActivityTest {

    @After
    public void tearDown() {
        SuperBR.tearDown();
        WifiChipHolder.foundNetwork = null;
        // the smart scan's poll thread outlives the test; with results left in the Wi-Fi manager
        // Robolectric posts their broadcast into later tests
        inRange();
    }

    /** What the device's Wi-Fi scan sees. */
    private static void inRange(String... ssids) {
        ArrayList<ScanResult> results = new ArrayList<>();
        for (String ssid : ssids) {
            ScanResult result = new ScanResult();
            result.SSID = ssid;
            result.BSSID = "02:00:00:00:00:" + (10 + results.size());
            result.level = -40;
            result.capabilities = "[ESS]";
            results.add(result);
        }
        WifiManager wifiManager = RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
        wifiManager.setWifiEnabled(true);
        shadowOf(wifiManager).setScanResults(results);
        // the phone is on its home Wi-Fi, which the scan saves and restores
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
    }

    /** Opens the scan screen, turns location on, which starts the scan, and waits (at most 20 s) until done says it ended. */
    private static TicketScanRouteSelectionActivity scan(java.util.function.Predicate<TicketScanRouteSelectionActivity> done)
            throws Exception {
        // The ticketing home registers the ticketing graph the scan screen injects from.
        Intent home = new Intent().setClassName("com.lanneno", TicketHomeActivity.class.getName())
                .putExtra("company", "NMMT");
        Robolectric.buildActivity(TicketHomeActivity.class, home).setup();
        Intent intent = new Intent().setClassName("com.lanneno", TicketScanRouteSelectionActivity.class.getName())
                .putExtra("company", "NMMT");
        TicketScanRouteSelectionActivity activity = Robolectric.buildActivity(TicketScanRouteSelectionActivity.class, intent)
                .setup().get();
        // Play services never answers the settings check here; the system's location dialog
        // answers OK under request code 3, and the scan starts.
        shadowOf(activity).callOnActivityResult(3, android.app.Activity.RESULT_OK, null);
        RecyclerView list = activity.binding.recyclerView;
        for (int i = 0; i < 200 && !done.test(activity); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
        }
        return activity;
    }

    @Test
    public void conductorNetworkListsItsRoute() throws Exception {
        inRange("HomeNetwork", "NMMT0011U");
        TicketScanRouteSelectionActivity activity = scan(a -> a.binding.recyclerView.getVisibility() == View.VISIBLE
                && findText(a.binding.recyclerView, "11") != null);

        assertEquals(1, activity.scanViewModel.getRoutes().size());
        assertEquals(View.VISIBLE, activity.binding.recyclerView.getVisibility());
        assertNotNull(com.lanneno.AppStart.visibleText(activity), findText(activity.binding.recyclerView, "11"));
    }

    @Test
    public void withNoConductorInRangeTheScanShowsNoRoutes() throws Exception {
        inRange("HomeNetwork");
        TicketScanRouteSelectionActivity activity = scan(a -> a.scanViewModel.getRetrying());

        assertTrue("the scan did not end", activity.scanViewModel.getRetrying());
        // it ended by its result, which found no conductor, and not by the watchdog
        String failure = ShadowLog.getLogs().stream().map(item -> item.msg)
                .filter(msg -> msg != null && msg.contains("CUSTOM_FAILURE: ")).findFirst().orElse("");
        assertTrue(failure, failure.contains("CUSTOM_FAILURE: " + WifiStateEvent.AS_4Ca__CONDUCTOR_AP_NOT_FOUND));
        View noRoutes = findText(activity.getWindow().getDecorView(), activity.getString(R.string.ticketing_no_routes));
        assertNotNull(com.lanneno.AppStart.visibleText(activity), noRoutes);
        assertEquals(View.VISIBLE, noRoutes.getVisibility());
        assertEquals(0, activity.scanViewModel.getRoutes().size());
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
