/*
 * Re-enables the network held in ctx.networkId on the event that StaticIpConfigState dispatches
 * after adding and saving that network. It sets ctx.connecting once the supplicant reports
 * completion on that network.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.SuperBR;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.events.EventListener;

public class ReattemptEnableState extends BaseState {

    public ReattemptEnableState() {
        super(WifiStateEvent.AS_5_2Cc_1Cb_1__REATTEMPT_ENABLE_CONDUCTOR_NETWORK);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        final ConductorContext c = getStateMachine().getContext();

        // A networkId of -1 or lower means no network was added, and the state then does nothing
        // at all.
        if (c.networkId > -1) {
            // Completions on other networks are ignored and the listener stays registered; unlike
            // EnableNetworkState, no retry event or DHCP check follows a match.
            SuperBR.getInstance().getDispatcher().register(new EventListener() {
                @Override
                public WifiStateEvent getEvent() {
                    return WifiStateEvent.WM_SSCA__COMPLETED;
                }

                @Override
                public void onEvent(WifiStateEvent event) {
                    c.logConnectionInfo();
                    if (c.helper.getWifiManager().getConnectionInfo().getNetworkId() == c.networkId) {
                        SuperBR.getInstance().getDispatcher().unregister(this);
                        c.connecting = true;
                    }
                }
            });

            // A failed enable aborts with the enable event rather than this state's own event.
            if (!c.helper.getWifiManager().enableNetwork(c.networkId, true)) {
                c.helper.abortWithReason(WifiStateEvent.AS_5_2C__ENABLE_CONDUCTOR_NETWORK);
            }
        }
    }
}
