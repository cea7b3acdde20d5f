/*
 * Step 9.1 reconnects the Wi-Fi network that was active before the run, saved as wifiInfo, and
 * then continues to 9.3 to re-enable the other networks. If no earlier network was recorded, it
 * goes straight to 9.3. If that network is already the current one, it dispatches 9.3 at once.
 * Otherwise it asks Wi-Fi to enable and connect to that network and waits for the connected event
 * on the SuperBR bus. If the enable request fails, it goes to 10.0 instead.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.SuperBR;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

/**
 *  9.1 RestoreActiveWifiNetworkIdState
 * */
public class RestoreActiveWifiNetworkIdState extends BaseState {

    public RestoreActiveWifiNetworkIdState() {
        super(WifiStateEvent.AS_9_1__RESTORE_ACTIVE_WIFI_NETWORK_ID);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConductorContext context = getStateMachine().getContext();
        // A null wifiInfo or a negative id both mean there is no earlier network to restore.
        if (context.wifiInfo != null && context.wifiInfo.getNetworkId() > -1) {
            // Registered before enableNetwork so the resulting connected event is caught; the
            // listener removes itself on first use.
            SuperBR.getInstance().getEventBus().register(new EventListener() {
                @Override
                public WifiStateEvent getEvent() {
                    return WifiStateEvent.WM_NSCA_DS__CONNECTED;
                }

                @Override
                public void onEvent(WifiStateEvent event) {
                    SuperBR.getInstance().getEventBus().unregister(this);
                    getStateMachine().dispatch(WifiStateEvent.AS_9_3__ENABLE_ALL_NETWORKS);
                }
            });
            //If current network is the last active network, we don't need to enable it again
            if (context.wifiInfo.getNetworkId() == context.helper.getWifiManager().getConnectionInfo().getNetworkId()) {
                getStateMachine().dispatch(WifiStateEvent.AS_9_3__ENABLE_ALL_NETWORKS);
            } else {
                // Passing true also disables all other networks so the device associates with this
                // one, which is why 9.3 re-enables them afterwards.
                if (!context.helper.getWifiManager().enableNetwork(context.wifiInfo.getNetworkId(), true)) {
                    DebugLogger.getInstance().logDebug("AS_9_1__RESTORE_ACTIVE_WIFI_NETWORK_ID enableNetwork");
                    // On failure this skips 9.3 and goes directly to teardown at 10.0.
                    getStateMachine().dispatch(WifiStateEvent.AS_10_0__TEAR_DOWN_SUPER_BR);
                }
            }
        } else {
            getStateMachine().dispatch(WifiStateEvent.AS_9_3__ENABLE_ALL_NETWORKS);
        }
    }
}
