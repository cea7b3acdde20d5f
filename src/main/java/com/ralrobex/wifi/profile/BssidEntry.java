package com.ralrobex.wifi.profile;

/**
 * Value cached for one access point, keyed by its BSSID and SSID. The value is null when none is
 * cached.
 */
public class BssidEntry {

    public final String bssid;

    public final String ssid;

    public final String value;

    public BssidEntry(String bssid, String ssid, String value) {
        this.bssid = bssid;
        this.ssid = ssid;
        this.value = value;
    }
}
