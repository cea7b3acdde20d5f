/*
 * Step 9.3 marks each saved Wi-Fi configuration as enabled again, skipping the conductor hotspot,
 * and then moves on to 10.0 to tear down SuperBR. A null list of configured networks skips the
 * loop entirely. A failed update is only logged, so the step always ends with the 10.0 dispatch.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import android.net.wifi.WifiConfiguration;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

/**
 *  9.3 EnableAllNetworksState
 * */
public class EnableAllNetworksState extends BaseState {

    public EnableAllNetworksState() {
        super(WifiStateEvent.AS_9_3__ENABLE_ALL_NETWORKS);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConductorContext context = getStateMachine().getContext();
        if (context.helper.getWifiManager().getConfiguredNetworks() != null) {
            for (WifiConfiguration wificonfiguration : context.helper.getWifiManager().getConfiguredNetworks()) {
                // Saved SSIDs are stored in double quotes, so the hotspot name is wrapped the same
                // way before comparing; a hotspot named Hub matches the stored SSID "Hub" with its
                // quotes.
                if (!wificonfiguration.SSID.equals("\"" + context.helper.getHotspotName() + "\"")) {
                    wificonfiguration.status = WifiConfiguration.Status.ENABLED;
                    // updateNetwork returns -1 on failure; the failure is logged and the loop
                    // continues with the next network.
                    if (context.helper.getWifiManager().updateNetwork(wificonfiguration) == -1) {
                        DebugLogger.getInstance().logDebug("AS_9_3__ENABLE_ALL_NETWORKS updateNetwork - " + wificonfiguration.SSID);
                    }
                }
            }
        }
        getStateMachine().dispatch(WifiStateEvent.AS_10_0__TEAR_DOWN_SUPER_BR);
    }
}
