/*
 * Handles the multiple-AP timeout event like the scan-results state, with one extra first step: it
 * unregisters the listener held in the context's lastState from the SuperBR event bus. It then
 * passes the interactor's results and the output of evaluateCandidates for the hotspot name to
 * handleMultipleAp.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.SuperBR;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.interactor.ApEntry;

import java.util.List;

public class MultipleApTimeoutState extends BaseState {
    public MultipleApTimeoutState() {
        super(WifiStateEvent.AS_4Cd_0__PROCEEDED_BY_MULTIPLE_AP_TIMEOUT);
    }

    @Override
    public void onEvent(WifiStateEvent wifiStateEvent) {
        SuperBR.getInstance().getEventBus().unregister(getStateMachine().getContext().lastState);
        ConductorContext context = getStateMachine().getContext();
        List<ApEntry> results = context.helper.interactor.getResults();
        MultipleApBehaviour.handleMultipleAp(results, MultipleApBehaviour.evaluateCandidates(results, context.helper.getHotspotName()), this);
    }
}
