/*
 * On the multiple-AP scan-results event, takes the interactor's current results and passes them to
 * handleMultipleAp. With them go the output of evaluateCandidates for the hotspot name and this
 * state.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.interactor.ApEntry;

import java.util.List;

public class MultipleApScanResultsState extends BaseState {
    public MultipleApScanResultsState() {
        super(WifiStateEvent.AS_4Cd_1__PROCEEDED_BY_MULTIPLE_AP_SCAN_RESULTS);
    }

    @Override
    public void onEvent(WifiStateEvent wifiStateEvent) {
        ConductorContext context = getStateMachine().getContext();
        List<ApEntry> results = context.helper.interactor.getResults();
        MultipleApBehaviour.handleMultipleAp(results, MultipleApBehaviour.evaluateCandidates(results, context.helper.getHotspotName()), this);
    }
}
