/*
 * Sends a scan run with no results on to StartSuperBrState by dispatching SUPER_BR.
 * CheckScanResultsState uses the same target when the action is not SCAN_AP.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorStateMachine;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

public class ScanResultsNotFoundState extends BaseState {
    public ScanResultsNotFoundState() {
        super(WifiStateEvent.AS_0_1Ca__SSR_NOT_FOUND);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        getStateMachine().dispatch(WifiStateEvent.AS_0_2_0__SUPER_BR);
    }
}
