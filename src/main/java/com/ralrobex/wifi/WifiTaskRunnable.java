/*
 * Carries the arguments of startWifiTask to the new task thread and, when run, calls
 * WifiChipHolder.runTask with them. It keeps no state of its own beyond these final fields.
 */
package com.ralrobex.wifi;

import android.content.Context;

import com.ralrobex.wifi.state.Action;

final class WifiTaskRunnable implements Runnable {
    private final WifiChipHolder helper;
    private final WifiHelperCallback wifiCallback;
    private final Context context;
    private final Action eventListener;
    private final String tagA;
    private final String tagB;
    private final String tagC;
    private final WifiHelperCallback.WifiScanCallback smartSwitchListener;

    private WifiTaskRunnable(WifiChipHolder helper, WifiHelperCallback wifiCallback, WifiHelperCallback.WifiScanCallback smartSwitchListener, Context context, Action eventListener, String tagA, String tagB,String tagC) {
        this.helper = helper;
        this.wifiCallback = wifiCallback;
        this.smartSwitchListener = smartSwitchListener;
        this.context = context;
        this.eventListener = eventListener;
        this.tagA = tagA;
        this.tagB = tagB;
        this.tagC = tagC;
    }

    /**
     * startWifiTask passes the three strings as ssidPrefix, sessionTag and hotspotSuffix, in that
     * order.
     */
    public static Runnable create(WifiChipHolder helper, WifiHelperCallback wifiCallback, WifiHelperCallback.WifiScanCallback smartSwitchListener,Context context, Action eventListener, String tagA, String tagB,String tagC) {
        return new WifiTaskRunnable(helper, wifiCallback, smartSwitchListener, context, eventListener, tagA, tagB, tagC);
    }

    @Override
    public void run() {
        // runTask calls these ssidPrefix, tagA and tagB, so its tagA is the session tag and its
        // tagB is the hotspot suffix. Keep the order in step when changing either signature.
        helper.runTask(wifiCallback, smartSwitchListener, context, eventListener, tagA, tagB,tagC);
    }
}
