/*
 * When the conductor network is already enabled, this records the connected BSSID through
 * ConductorEnabledState.setStateMachine, which also logs that AP's scan levels. It then dispatches
 * the supplicant watchdog start event.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

public class AlreadyEnabledState extends BaseState {

    public AlreadyEnabledState() {
        super(WifiStateEvent.AS_5_2Ca__CONDUCTOR_NETWORK_ALREADY_ENABLED);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConductorEnabledState.lastBssid = ConductorEnabledState.setStateMachine(this);

        getStateMachine().dispatch(WifiStateEvent.AS_6_0__START_WIFI_SUPPLICANT_WATCHDOG);
    }
}
