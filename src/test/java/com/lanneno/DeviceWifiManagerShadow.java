package com.lanneno;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi manager as a device has it: before a scan finds access points its scan results are an
 * empty list (Robolectric's answer null). Every activity start runs the app's smart scan, so every
 * test reads them (robolectric.properties names this shadow).
 */
@Implements(WifiManager.class)
public class DeviceWifiManagerShadow extends ShadowWifiManager {

    @Implementation
    @Override
    protected List<ScanResult> getScanResults() {
        List<ScanResult> results = super.getScanResults();
        return results != null ? results : new ArrayList<ScanResult>();
    }
}
