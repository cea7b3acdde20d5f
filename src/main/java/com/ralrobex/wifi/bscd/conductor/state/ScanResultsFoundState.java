/*
 * Ends a scan run that found results. It hands context.candidates to
 * ScanForConductorAp.logHotspotLocations, then asks the helper to tear the algorithm down.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorStateMachine;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

public class ScanResultsFoundState extends BaseState {
    public ScanResultsFoundState() {
        super(WifiStateEvent.AS_0_1Cb__SSR_FOUND);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConductorContext context = getStateMachine().getContext();
        // Publishes from the algorithm's results holder, not from context.candidates, then
        // finishes the run.
        ScanForConductorAp.logHotspotLocations(context.candidates);
        // No event is dispatched here; moving on is left to the helper's tearDownAlgo.
        context.helper.tearDownAlgo();
    }
}
