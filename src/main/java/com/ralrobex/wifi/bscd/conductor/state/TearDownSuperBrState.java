/*
 * Calls SuperBR.tearDown before dispatching TEAR_DOWN_ALGO, so SuperBR is shut down ahead of
 * TearDownAlgoState, which ends the run and quits the conductor's Looper.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.SuperBR;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorStateMachine;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

public class TearDownSuperBrState extends BaseState {
    public TearDownSuperBrState() {
        super(WifiStateEvent.AS_10_0__TEAR_DOWN_SUPER_BR);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        SuperBR.getInstance();
        SuperBR.tearDown();
        getStateMachine().dispatch(WifiStateEvent.AS_10_1__TEAR_DOWN_ALGO);
    }
}
