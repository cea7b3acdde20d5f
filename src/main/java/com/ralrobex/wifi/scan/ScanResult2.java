package com.ralrobex.wifi.scan;

/**
 * A scanned access point ({@link com.ralrobex.wifi.model.ScanResult2}) under the package these
 * callers import.
 */
public class ScanResult2 extends com.ralrobex.wifi.model.ScanResult2 {

    public ScanResult2() {
    }

    public ScanResult2(String bssid, String ssid) {
        super(bssid, ssid);
    }
}
