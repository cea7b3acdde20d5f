/*
 * Step 8.3 disconnects from the conductor's configured network when it is the current connection,
 * before 8.4 removes it. When the device is fully associated with that network, the state waits
 * for the disconnected event on the SuperBR event bus and only then dispatches 8.4. In every other
 * case it dispatches 8.4 straight away. A failed disable request aborts the run.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import android.net.wifi.SupplicantState;

import com.ralrobex.wifi.state.SuperBR;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

/**
 *  8.3 DisableConductorNetworkState
 * */
public class DisableConductorNetworkState extends BaseState {

    public DisableConductorNetworkState() {
        super(WifiStateEvent.AS_8_3__DISABLE_CONDUCTOR_NETWORK);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        final ConductorContext context = getStateMachine().getContext();
        // Network id of the current connection; a value below zero means no network is current,
        // and the check below then treats it as not matching.
        int currentNetwork = context.helper.getWifiManager().getConnectionInfo().getNetworkId();
        // A negative stored id means no conductor network was recorded, so there is nothing to
        // disable.
        if (context.networkId > -1) {
            // Both a matching id and the supplicant state COMPLETED are required; for example, ids
            // 5 and 5 while still associating take the direct path to 8.4.
            if (currentNetwork > -1 && context.networkId == currentNetwork
                    && context.helper.getWifiManager().getConnectionInfo().getSupplicantState() == SupplicantState.COMPLETED) {
                // Registered before disableNetwork so the disconnect event it causes is caught;
                // the listener removes itself on first use.
                SuperBR.getInstance().getEventBus().register(new EventListener() {
                    @Override
                    public WifiStateEvent getEvent() {
                        return WifiStateEvent.WM_NSCA_DS__DISCONNECTED;
                    }

                    @Override
                    public void onEvent(WifiStateEvent event) {
                        SuperBR.getInstance().getEventBus().unregister(this);
                        getStateMachine().dispatch(WifiStateEvent.AS_8_4__REMOVE_CONFIGURED_CONDUCTOR_NETWORK);
                    }
                });
                boolean status = context.helper.getWifiManager().disableNetwork(context.networkId);
                getStateMachine().getContext()
                        .connected = true;
                if (!status) {
                    context.helper.abortWithReason(WifiStateEvent.AS_8_3__DISABLE_CONDUCTOR_NETWORK);
                }
            } else {
                getStateMachine().dispatch(WifiStateEvent.AS_8_4__REMOVE_CONFIGURED_CONDUCTOR_NETWORK);
            }
        } else {
            getStateMachine().dispatch(WifiStateEvent.AS_8_4__REMOVE_CONFIGURED_CONDUCTOR_NETWORK);
        }
    }
}
