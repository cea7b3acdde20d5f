package com.ralrobex.wifi.model;

import com.ralrobex.wifi.scan.ApStats;

/**
 * One access point as a scan saw it: its BSSID and SSID with the signal statistics kept for it
 * (level, baseline, sample sum, presence history).
 */
public class ScanResult2 extends ApStats {

    public ScanResult2() {
    }

    public ScanResult2(String bssid, String ssid) {
        this.bssid = bssid;
        this.ssid = ssid;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
