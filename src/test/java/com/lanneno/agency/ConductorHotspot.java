package com.lanneno.agency;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.ralrobex.app.core.dagger2.D2App.D2AppC;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.wifi.WifiChipHolder;
import com.ralrobex.wifi.interactor.ApEntry;
import com.ralrobex.wifi.state.SuperBR;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * A bus conductor's Wi-Fi hotspot in range of the rider's phone (Robolectric's Wi-Fi shadows stand
 * in for it), the phone online over Wi-Fi, and the app's smart scan having seen the hotspot, as
 * the ticket screens' conductor check finds it.
 */
public final class ConductorHotspot {

    private ConductorHotspot() {
    }

    public static void inRange(Application app, String ssid) throws InterruptedException {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
        WifiManager wifiManager = app.getSystemService(WifiManager.class);
        wifiManager.setWifiEnabled(true);
        ScanResult hotspot = new ScanResult();
        hotspot.SSID = ssid;
        hotspot.BSSID = "02:00:00:00:00:11";
        hotspot.level = -40;
        hotspot.frequency = 2437;
        hotspot.capabilities = "[WPA2-PSK-CCMP][ESS]";
        ArrayList<ScanResult> results = new ArrayList<>();
        results.add(hotspot);
        shadowOf(wifiManager).setScanResults(results);
        // The smart scan polls every two seconds.
        for (int i = 0; i < 200 && !seen(ssid); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean seen(String ssid) {
        for (ApEntry entry : ComponentLocator.locate(D2AppC.class).getGetSmartScanResultUseCase().getResults()) {
            if (ssid.equals(entry.ssid)) {
                return true;
            }
        }
        return false;
    }

    /** The bus leaves: no scan result is left for the smart scan's poll to post into later tests. */
    public static void gone(Application app) {
        SuperBR.tearDown();
        WifiChipHolder.foundNetwork = null;
        shadowOf(app.getSystemService(WifiManager.class)).setScanResults(new ArrayList<>());
    }
}
