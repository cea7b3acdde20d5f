/*
 * Reacts to any event it receives by dispatching AS_XCPTN0, the same id this state is registered
 * under, back into the state machine.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorStateMachine;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

public class ExceptionState extends BaseState {
    public ExceptionState() {
        super(WifiStateEvent.AS_XCPTN0);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        getStateMachine().dispatch(WifiStateEvent.AS_XCPTN0);
    }
}
