/*
 * Disconnects from the current Wi-Fi network and waits for the disconnect to be confirmed before
 * re-enabling the conductor network. A one-shot listener on the SuperBR event bus handles
 * WM_NSCA_DS__DISCONNECTED by unregistering itself and dispatching the retry-enable state.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import android.net.wifi.WifiManager;

import com.ralrobex.wifi.state.SuperBR;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

import static com.ralrobex.wifi.state.WifiStateEvent.AS_5_2Cd_0__DISCONNECT_WRONG_11;
import static com.ralrobex.wifi.state.WifiStateEvent.AS_5_2Cd_1__RETRY_ENABLE_CONDUCTOR_NETWORK;
import static com.ralrobex.wifi.state.WifiStateEvent.WM_NSCA_DS__DISCONNECTED;

public class DisconnectState extends BaseState {

    public DisconnectState() {
        super(AS_5_2Cd_0__DISCONNECT_WRONG_11);
    }

    /**
     Start monitoring network disconnect, then disconnect
     **/
    @Override
    public void onEvent(WifiStateEvent event) {
        ConductorContext context = getStateMachine().getContext();

        // Wait for disconnection complete
        SuperBR.getInstance().getEventBus().register(new EventListener() {
            @Override
            public WifiStateEvent getEvent() {
                return WM_NSCA_DS__DISCONNECTED;
            }

            @Override
            public void onEvent(WifiStateEvent event) {
                // Unregistering first stops later disconnect events from dispatching the retry
                // state again.
                SuperBR.getInstance().getEventBus().unregister(this);
                getStateMachine().dispatch(AS_5_2Cd_1__RETRY_ENABLE_CONDUCTOR_NETWORK);
            }
        });

        WifiManager wifiManager = context.helper.getWifiManager();

        // Disconnect from network
        boolean disconnectResult = wifiManager.disconnect();

        // If WifiManager refuses the disconnect, the state re-dispatches itself; this attempt's
        // listener stays registered, so each retry adds another.
        if (!disconnectResult) {
            context.helper.getTaskExecutor().dispatch(AS_5_2Cd_0__DISCONNECT_WRONG_11);
        }
    }
}
