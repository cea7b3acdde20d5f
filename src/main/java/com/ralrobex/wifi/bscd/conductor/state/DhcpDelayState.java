/*
 * Binds a state to the DHCP delay event; reaching it triggers no action and no further dispatch
 * from this class.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

public class DhcpDelayState extends BaseState {

    public DhcpDelayState() {
        super(WifiStateEvent.AS_5_2Cd_0__DHCP_DELAY_OCCURRED);
    }

    @Override
    public void onEvent(WifiStateEvent event) {

    }
}
