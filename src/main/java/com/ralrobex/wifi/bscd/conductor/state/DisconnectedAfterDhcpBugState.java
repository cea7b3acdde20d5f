/*
 * On its event, moves straight on by dispatching the configure-static event, which
 * StaticIpConfigState handles by building and saving a fixed-address configuration.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

public class DisconnectedAfterDhcpBugState extends BaseState {

    public DisconnectedAfterDhcpBugState() {
        super(WifiStateEvent.AS_5_2Cc_1__DISCONNECTED_AFTER_DHCP_BUG);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        getStateMachine().dispatch(WifiStateEvent.AS_5_2Cc_1Cb_0__CONFIGURE_STATIC_CONDUCTOR_NETWORK);
    }
}
