/*
 * Handles cancellation by the timeout thread: the state removes itself from the state machine and
 * aborts the run, giving its own event as the reason.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.Action;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

/**
 * CancelledByTimeoutState
 * */
public class CancelledByTimeoutState extends BaseState {

    public CancelledByTimeoutState() {
        super(WifiStateEvent.AS_NO__CANCELLED_BY_TIMEOUT_THREAD);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConductorContext context = getStateMachine().getContext();
        getStateMachine().unregister(this);

        if (context.helper.getEventListener() == Action.SCAN_AP) {
            // no extra handling for scans
        }
        // Whatever action is active, the abort reason passed on is this state's own event, so the
        // timeout path can be told apart from other abort reasons.
        context.helper.abortWithReason(WifiStateEvent.AS_NO__CANCELLED_BY_TIMEOUT_THREAD);
    }
}
