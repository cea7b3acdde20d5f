/*
 * Handles the conductor-AP-found event. Under the ISSUE_TICKET action it hands off to the AP
 * watchdog event instead; otherwise it flags apFound on the shared context and aborts the run,
 * giving this event as the reason.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.Action;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

public class ApFoundState extends BaseState {
    public ApFoundState() {
        super(WifiStateEvent.AS_4Cb__CONDUCTOR_AP_FOUND);
    }

    @Override
    public void onEvent(WifiStateEvent wifiStateEvent) {
        ConductorContext context = getStateMachine().getContext();
        if (context.helper.getEventListener() == Action.ISSUE_TICKET) {
            getStateMachine().dispatch(WifiStateEvent.AS_4Cc__CONDUCTOR_AP_WATCHDOG);
            // On this path apFound stays unset and no abort happens.
            return;
        }
        context.apFound = true;
        context.helper.abortWithReason(WifiStateEvent.AS_4Cb__CONDUCTOR_AP_FOUND);
    }
}
