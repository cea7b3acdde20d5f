/*
 * Step 9.0 decides whether Wi-Fi goes on to restore networks or is switched off before teardown.
 * With the context's ready flag set, it continues to 9.1. Without the flag, enabled Wi-Fi is
 * switched off and the state waits for the disabled event on the SuperBR bus before dispatching
 * 10.0. If Wi-Fi is already off, it goes straight to 10.0.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.SuperBR;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

/**
 * 9.0 RestoreWifiHardwareState
 *
 * If the ready flag is set we go on with 9.1, if not wifi is switched off and we go on with 10.0
 * */
public class RestoreWifiHardwareState extends BaseState {

    public RestoreWifiHardwareState() {
        super(WifiStateEvent.AS_9_0__RESTORE_WIFI_HARDWARE_STATE);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConductorContext context = getStateMachine().getContext();
        if (!getStateMachine().getContext().ready) {
            if (context.helper.getWifiManager().isWifiEnabled()) {
                // Registered before setWifiEnabled(false) so the disabled event it triggers is
                // caught; the listener removes itself when it fires.
                SuperBR.getInstance().getEventBus().register(new EventListener() {
                    @Override
                    public WifiStateEvent getEvent() {
                        return WifiStateEvent.WM_WSCA__DISABLED;
                    }

                    @Override
                    public void onEvent(WifiStateEvent event) {
                        SuperBR.getInstance().getEventBus().unregister(this);
                        getStateMachine().dispatch(WifiStateEvent.AS_10_0__TEAR_DOWN_SUPER_BR);
                    }
                });
                // From here, progress comes only from the listener above once the disabled event
                // arrives.
                context.helper.getWifiManager().setWifiEnabled(false);
            } else {
                getStateMachine().dispatch(WifiStateEvent.AS_10_0__TEAR_DOWN_SUPER_BR);
            }
        } else {
            getStateMachine().dispatch(WifiStateEvent.AS_9_1__RESTORE_ACTIVE_WIFI_NETWORK_ID);
        }
    }

}
