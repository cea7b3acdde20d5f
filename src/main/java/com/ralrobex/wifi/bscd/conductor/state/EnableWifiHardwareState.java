/*
 * Asks the platform WifiManager to turn Wi-Fi on. When that request returns false, it aborts the
 * run with this state's own id as the reason. On success it dispatches nothing itself.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorStateMachine;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

public class EnableWifiHardwareState extends BaseState {
    public EnableWifiHardwareState() {
        super(WifiStateEvent.AS_1FCa_1__ENABLE_WIFI_HARDWARE);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        boolean res = getStateMachine().getContext().helper.getWifiManager().setWifiEnabled(true);
        if(!res) {
            getStateMachine().getContext().helper.abortWithReason(WifiStateEvent.AS_1FCa_1__ENABLE_WIFI_HARDWARE);
        }
    }
}
