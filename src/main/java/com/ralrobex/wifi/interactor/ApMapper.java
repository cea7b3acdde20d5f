/*
 * Copies an ApEntry's history and averages into a new ScanResult2; a null entry yields null.
 */
package com.ralrobex.wifi.interactor;

import com.ralrobex.wifi.model.ScanResult2;

public class ApMapper {
    public static ScanResult2 toInfo(ApEntry entry){
        ScanResult2 wifiInfo = null;
        if(entry != null) {
            wifiInfo = new ScanResult2(entry.bssid, entry.ssid);
            wifiInfo.timestamp = entry.timestamp;
            wifiInfo.windowCount = entry.windowCount;
            wifiInfo.recentBits = entry.recentBits;
            wifiInfo.setBaseline(entry.getLevelAvgShort());
            wifiInfo.setSampleSum(entry.getSampleSum());
            // Needs scanResult set, which ApRegistry.update does for every entry it adds. The
            // level set below is the raw scan level, not the 0–100 scaled value.
            wifiInfo.setLabel(entry.scanResult.capabilities);
            wifiInfo.setLevel(entry.scanResult.level);
        }
        return wifiInfo;
    }
}
