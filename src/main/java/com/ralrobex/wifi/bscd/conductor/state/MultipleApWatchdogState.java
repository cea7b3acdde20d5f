/*
 * Watches whether the AP at ConductorEnabledState.lastBssid stays strong enough next to another AP
 * that broadcasts the hotspot name. On entry it registers a listener for scan-results-available
 * events on the SuperBR bus, and each scan runs shouldKeepToken, which compares the two APs' short
 * level averages. When that check fails, the listener logs the scan count and elapsed seconds,
 * aborts the run and unregisters itself.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.SuperBR;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.analytics.EventLogger;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.interactor.ApEntry;
import com.ralrobex.wifi.interactor.ApRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultipleApWatchdogState extends BaseState {
    /**
     * Scan tally of the latest drop, copied from scanCount just before scanCount is reset; static,
     * so every instance shares it.
     */
    public static int count;
    List<ApEntry> entries = new ArrayList();
    int hitCount = 0;
    int missCount = 0;
    /**
     * Ratio of the current AP's short level average to the second AP's; for example, averages of
     * 40 and 60 give about 0.67, which is under the 0.8 threshold.
     */
    double firstWeight;
    /**
     * Counts the scans evaluated since the last drop: each shouldKeepToken call adds one, and a
     * drop resets it to 0.
     */
    public int scanCount = 0;
    String referenceBssid;
    /**
     * Keeps its old value when a scan shows no other BSSID, because findSecondBssid writes it only
     * on a match.
     */
    String secondBssid;
    double secondWeight;

    public MultipleApWatchdogState() {
        super(WifiStateEvent.AS_4Cd_1Ca__MULTIPLE_AP_WATCHDOG);
    }

    /**
     * Walks the list in order and stops at the first entry with the hotspot SSID and a BSSID other
     * than lastBssid. lastBssid must be non-null because equals is called on it, and the listener
     * checks for that before calling.
     */
    public void findSecondBssid(List<ApEntry> list, ConductorContext conductorContext) {
        this.referenceBssid = ConductorEnabledState.lastBssid;
        for (int i = 0; i < list.size(); i++) {
            if (conductorContext.helper.getHotspotName().equals(list.get(i).ssid) && !this.referenceBssid.equals(list.get(i).bssid)) {
                this.secondBssid = list.get(i).bssid;
                return;
            }
        }
    }

    // Compares the current AP with another AP of the same SSID; false means the token is dropped.
    public boolean shouldKeepToken(List<ApEntry> list, ConductorContext conductorContext) {
        this.scanCount++;
        // Keyed by BSSID, so when a BSSID appears twice in the list the later entry wins.
        HashMap hashMap = new HashMap();
        findSecondBssid(list, conductorContext);
        for (int i = 0; i < list.size(); i++) {
            if (conductorContext.helper.getHotspotName().equals(list.get(i).ssid)) {
                hashMap.put(list.get(i).bssid, list.get(i));
            }
        }
        ApEntry connectedEntry = (ApEntry) hashMap.get(ConductorEnabledState.lastBssid);
        ApEntry secondEntry = (ApEntry) hashMap.get(this.secondBssid);
        // If either AP is missing from this scan, nothing is compared and the token is kept.
        if (!(connectedEntry == null || secondEntry == null)) {
            // For example, windowCount values of 7 and 4 give 3; only the FinalWeight mode
            // compares this with ApRegistry.maxFlapDiff.
            int flapDiff = Math.abs(connectedEntry.windowCount - secondEntry.windowCount);
            this.firstWeight = (1.0d * connectedEntry.getLevelAvgShort()) / secondEntry.getLevelAvgShort();
            this.secondWeight = (1.0d * connectedEntry.scaleByRange(connectedEntry.scanResult.level, 100, -90, -20)) / secondEntry.scaleByRange(secondEntry.scanResult.level, 100, -90, -20);
            logCandidates(list);
            // Fraction mode is checked first and drops on the ratio alone, so with both flags set
            // FinalWeight never applies; with neither set, the token is always kept.
            if (MultipleApBehaviour.connectedViaFraction) {
                if (this.firstWeight < 0.8d) {
                    EventLogger.getInstance().logExtras("Token Dropped in Multiple AP", "Fraction", this.scanCount + " | " + this.firstWeight + " | " + flapDiff);
                    MultipleApBehaviour.powerFraction = this.firstWeight;
                    return false;
                }
            } else if (MultipleApBehaviour.connectedViaFinalWeight && flapDiff < ApRegistry.maxFlapDiff && this.firstWeight < 0.8d) {
                EventLogger.getInstance().logExtras("Token Dropped in Multiple AP", "FinalWeight", this.scanCount + " | " + this.firstWeight + " | " + flapDiff);
                MultipleApBehaviour.powerFraction = this.firstWeight;
                return false;
            }
        }
        return true;
    }

    public void logCandidates(List<ApEntry> list) {
        for (int i = 0; i < list.size(); i++) {
            if (getStateMachine().getContext().helper.getHotspotName().equals(list.get(i).ssid)) {
                ApEntry apEntry = list.get(i);
                // Left-pads the binary form of recentBits to ten digits with zeros; for example, 5
                // becomes 0000000101, and longer values are not cut.
                String recentBitsText = String.format("%10s", new Object[]{Integer.toBinaryString(apEntry.recentBits)}).replace(' ', '0');
                DebugLogger.getInstance().logDebug("DD: " + apEntry.ssid + " | " + apEntry.bssid + " | all: " + apEntry.getLevelAvgShort() + " | " + apEntry.windowCount + " | " + apEntry.scanResult.level + " | " + recentBitsText + " | P: " + apEntry.successCount + " | A:" + apEntry.failCount + " | Flakiness: " + apEntry.failRate);
                EventLogger.getInstance().logExtras("DD: " + apEntry.ssid + " | " + apEntry.bssid, "all: " + apEntry.getLevelAvgShort() + " | " + apEntry.windowCount + " | " + apEntry.scanResult.level + " | " + recentBitsText, "P: " + apEntry.successCount + " | A: " + apEntry.failCount + " | Flakiness: " + apEntry.failRate);
            }
        }
        EventLogger.getInstance().logExtras("DD: fCheck", this.scanCount + " scan Fraction", this.firstWeight + "");
    }

    @Override
    public void onEvent(WifiStateEvent wifiStateEvent) {
        final ConductorContext context = getStateMachine().getContext();
        final long startTimeMillis = System.currentTimeMillis();
        SuperBR.getInstance().getEventBus().register(new EventListener() {
            @Override
            public WifiStateEvent getEvent() {
                return WifiStateEvent.WM_SRAA__AVAILABLE;
            }

            @Override
            public void onEvent(WifiStateEvent wifiStateEvent) {
                // The start time is taken when this state is entered, so the elapsed seconds
                // measure the time until the drop.
                List<ApEntry> results = context.helper.interactor.getResults();
                // Without a lastBssid there is nothing to compare, so the scan is ignored and not
                // counted.
                if (ConductorEnabledState.lastBssid == null || shouldKeepToken(results, context)) {
                    return;
                }
                // Whole seconds, for example 12500 ms gives 12. Here count is at least 1, because
                // shouldKeepToken has just incremented scanCount, so the per-scan division below
                // cannot divide by zero; 12 over 3 scans gives 4.
                long elapsedSeconds = (System.currentTimeMillis() - startTimeMillis) / 1000;
                count = MultipleApWatchdogState.this.scanCount;
                EventLogger.getInstance().logExtras("Dropped after " + count + " scans.", elapsedSeconds + " seconds", (elapsedSeconds / count) + "");
                DebugLogger.getInstance().logDebug("Dropped after " + count + " scans. " + elapsedSeconds + " seconds " + (elapsedSeconds / count));
                context.helper.abortWithReason(WifiStateEvent.AS_4Cd_1Ca__MULTIPLE_AP_WATCHDOG);
                // Resetting the tally and unregistering keep later scans from counting on or
                // triggering a second abort.
                MultipleApWatchdogState.this.scanCount = 0;
                SuperBR.getInstance().getEventBus().unregister(this);
            }
        });
    }
}
