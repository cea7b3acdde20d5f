/*
 * ApStats for one access point, identified by BSSID and SSID, plus the latest ScanResult that
 * reported it.
 */
package com.ralrobex.wifi.interactor;

import android.net.wifi.ScanResult;

import com.ralrobex.wifi.scan.ApStats;

public class ApEntry extends ApStats {
    public ScanResult scanResult;

    public ApEntry(String bssid, String ssid) {
        this.bssid = bssid;
        this.ssid = ssid;
    }
}
