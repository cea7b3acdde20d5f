package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorStateMachine;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

public class ScanResultsFoundState extends BaseState<ConductorStateMachine<ConductorContext>, ConductorContext> {
    public ScanResultsFoundState() {
        super(WifiStateEvent.AS_0_1Cb__SSR_FOUND);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConductorContext context = getStateMachine().getContext();
        // Publishes from the algorithm's results holder, not from context.scanResults, then
        // finishes the run.
        ScanResultsPublisher.publish(context.algo.resultsHolder.getResults());
        context.algo.finish();
    }
}
