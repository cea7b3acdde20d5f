/*
 * Keeps per-access-point history across Wi-Fi scans and ranks the access points. update counts a
 * scaled sighting for each matching result and a miss for each entry absent from the scan. Entries
 * whose history has fully drained are dropped. expire applies only the miss step. getSortedEntries
 * orders a copy of the entries and logs them. The caller advances the static scanCounter after
 * each scan.
 */
package com.ralrobex.wifi.interactor;

import android.net.wifi.ScanResult;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ApRegistry {
    HashMap<String, ApEntry> entries;

    /**
     * Shared, mutable tuning values: maxFlapDiff is the window-count gap within which signal level
     * decides the order.
     */
    public static int qualityOffset = 0;
    public static int maxFlapDiff = 2;
    public static int scanCounter = 0;

    ApRegistry() {
        entries = new HashMap<String, ApEntry>();
    }

    private void resetSeen() {
        for(HashMap.Entry<String, ApEntry> entry: entries.entrySet())
            entry.getValue().updated = false;
    }

    void update(List<ScanResult> results) {
        // Must run first, since the pass below treats any entry still not updated as missed in
        // this scan.
        resetSeen();
        for(ScanResult result : results) {
            // Tracks only SSIDs starting with "BEST", "NMMT" or "MBMT" (case-sensitive) or
            // containing "ESP_" in any case.
            if (!result.SSID.startsWith("BEST") && !result.SSID.startsWith("NMMT") && !result.SSID.startsWith("MBMT") && !result.SSID.toUpperCase().contains("ESP_"))
                continue;

            // The same BSSID under two SSIDs makes two entries.
            String key = result.BSSID + "_" + result.SSID;
            ApEntry record = entries.get(key);
            if(record == null) {
                record = new ApEntry(result.BSSID, result.SSID);
                entries.put(key, record);
            }
            if(Build.VERSION.SDK_INT < 17) {

            }
            else {
                // Keeps the newest timestamp; on API levels below 17 it stays 0.
                if(result.timestamp > record.timestamp)
                    record.timestamp = result.timestamp;
            }
            record.scanResult = result;
            // scanCounter % 10 selects the slot in the ten-scan baseline window; an rssi of -60
            // scales to 42.
            record.recordSuccess(scaleByRange(result.level, 100, -90, -20), scanCounter % 10, qualityOffset);
        }
        for(Iterator<HashMap.Entry<String, ApEntry>> iter = entries.entrySet().iterator(); iter.hasNext(); ) {
            HashMap.Entry<String, ApEntry> entry = iter.next();
            if(!entry.getValue().updated) {
                entry.getValue().recordFailure();
                // An entry seen only once (recentBits 512) is removed after five straight misses:
                // 128, 32, 8, 2, 0.
                if(entry.getValue().windowCount == 0 && entry.getValue().recentBits == 0)
                    iter.remove();
            }
        }

    }

    void expire(){
        // With nothing marked seen, every entry takes a miss.
        resetSeen();
        for(Iterator<HashMap.Entry<String, ApEntry>> iter = entries.entrySet().iterator(); iter.hasNext(); ) {
            HashMap.Entry<String, ApEntry> entry = iter.next();
            if(!entry.getValue().updated) {
                entry.getValue().recordFailure();
                if(entry.getValue().windowCount == 0 && entry.getValue().recentBits == 0)
                    iter.remove();
            }
        }
    }

    public List<ApEntry> getSortedEntries(){
        List<ApEntry> sortedEntries = new Vector<ApEntry>();

        // Sorts a copy, so the map is untouched; an empty registry returns an empty list without
        // logging.
        List<ApEntry> entries = new ArrayList<ApEntry>(this.entries.values());
        if(entries.size() > 0) {
            Collections.sort(entries, ApComparator.getInstance());

            logDebug("BEGIN");
            String logString;
            for(ApEntry entry : entries) {
                // recentBits padded to ten binary digits, with the newest slot leftmost.
                logString = String.format("%10s",Integer.toBinaryString(entry.recentBits)).replace(' ', '0');
                logDebug(entry.bssid + " | " + entry.ssid + " | all: " + entry.getLevelAvgShort() + " | pres: " + entry.getLevelAvg() + " | Bscd: " + entry.getEstimate(scanCounter%10) + " | " + entry.windowCount + " | " + entry.scanResult.level + " | P: " + entry.successCount + " | A:" + entry.failCount + " | " + logString);
                logDebug(entry.bssid + " | " + entry.ssid + " | " + entry.getEstimate(scanCounter) + " | " + entry.windowCount +" | "+logString + " | "+entry.timestamp);
                sortedEntries.add(entry);
            }
            logDebug("END");
        }

            return sortedEntries;
    }

    // Orders by short-term level when window counts are close, else by window count; strongest first
    static int compareEntries(ApEntry entry1, ApEntry entry2) {
        // With maxFlapDiff 2, window counts 5 and 3 are close, so the higher short-term level
        // wins. Counts 6 and 3 are not close, so 6 ranks first.
        int result = 0;
        if(Math.abs(entry1.windowCount - entry2.windowCount) <= maxFlapDiff) {
            if(entry1.getLevelAvgShort() > entry2.getLevelAvgShort()) result = 1;
            else if(entry1.getLevelAvgShort() < entry2.getLevelAvgShort()) result = -1;
            else if(entry1.getLevelAvgShort() == entry2.getLevelAvgShort()) {
                if (entry1.windowCount > entry2.windowCount) result = 1;
                else if (entry1.windowCount < entry2.windowCount) result = -1;
                else if (entry1.windowCount == entry2.windowCount) result = 0;
            }
        }
        else {
            if (entry1.windowCount > entry2.windowCount) result = 1;
            else if (entry1.windowCount < entry2.windowCount) result = -1;
        }
        // Negated so Collections.sort puts the higher-ranked entry first.
        return  (-1)*result;
    }

    /**
     * Clamped linear map: with -90 and -20, an rssi of -20 gives max and -60 gives 42.
     */
    public int scaleByRange(int rssi, int max, int rssiLow, int rssiHigh) {
        if(rssi > rssiHigh)
            return max;
        if(rssi < rssiLow)
            return 0;
        return (int)(rssi * 1.0 * max / (rssiHigh - rssiLow) + rssiLow * 1.0 * max / (rssiLow - rssiHigh));
    }

    private void logDebug(String message){
        Log.d("SMART_SCAN", message);
    }
}
