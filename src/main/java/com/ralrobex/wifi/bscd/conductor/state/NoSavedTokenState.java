/*
 * Ends the flow when the no-saved-token event arrives, by asking the context's helper to abort
 * with that same event as the reason; nothing else is dispatched.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

public class NoSavedTokenState extends BaseState {

    public NoSavedTokenState() {
        super(WifiStateEvent.AS_5_2Cc_1Ca_0__NO_SAVED_TOKEN_FOUND);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConductorContext c = getStateMachine().getContext();

        c.helper.abortWithReason(WifiStateEvent.AS_5_2Cc_1Ca_0__NO_SAVED_TOKEN_FOUND);
    }
}
