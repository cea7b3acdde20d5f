/*
 * Reads the Wi-Fi hardware state from WifiManager once and routes the machine to the enabled or
 * the disabled branch.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorStateMachine;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

public class PollWifiHardwareState extends BaseState {

    public PollWifiHardwareState() {
        super(WifiStateEvent.AS_0_2_1__POLL_WIFI_HARDWARE_STATE);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConductorContext context = getStateMachine().getContext();
        // isWifiEnabled is true only in the fully enabled state, so a transition that is still
        // enabling or disabling takes the disabled branch.
        if(context.helper.getWifiManager().isWifiEnabled()) {
            getStateMachine().dispatch(WifiStateEvent.AS_1FCb_0__WIFI_HARDWARE_ENABLED);
        } else {
            getStateMachine().dispatch(WifiStateEvent.AS_1FCa_0_OS__WIFI_HARDWARE_DISABLED);
        }
    }
}
