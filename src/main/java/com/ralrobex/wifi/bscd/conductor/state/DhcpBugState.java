/*
 * Handles the DHCP bug event that EnableNetworkState dispatches after its check. It has the
 * context helper abort with that same event as the reason, and this class dispatches nothing
 * further.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

public class DhcpBugState extends BaseState{

    public DhcpBugState() {
        super(WifiStateEvent.AS_5_2Cc_0__DHCP_BUG_OCCURRED);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConductorContext c = getStateMachine().getContext();

        c.helper.abortWithReason(WifiStateEvent.AS_5_2Cc_0__DHCP_BUG_OCCURRED);
    }
}
