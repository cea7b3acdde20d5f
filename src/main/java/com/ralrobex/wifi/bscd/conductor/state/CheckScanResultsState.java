/*
 * Chooses the first branch after setup. When the helper's action is SCAN_AP, it loads results from
 * the injected SmartScanUseCase into context.candidates and dispatches found or not-found. Any
 * other action goes straight to starting SuperBR.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import javax.inject.Inject;

import com.ralrobex.wifi.state.Action;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorStateMachine;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.interactor.SmartScanUseCase;

public class CheckScanResultsState extends BaseState {

    /**
     * Assigned by CheckScanResultsStateMembersInjector after construction, so it is still null
     * inside the constructor.
     */
    @Inject
    public SmartScanUseCase interactor;

    @Inject
    public CheckScanResultsState() {
        super(WifiStateEvent.AS_0_1C__SETUP);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConductorContext context = getStateMachine().getContext();
        if (context.helper.getEventListener() == Action.SCAN_AP) {
            context.candidates = interactor.getResults();
            // A null result and an empty list both count as not found. For example, three results
            // dispatch SSR_FOUND and zero dispatch SSR_NOT_FOUND, and that empty list stays in
            // context.candidates.
            if (context.candidates != null && context.candidates.size() > 0) {
                getStateMachine().dispatch(WifiStateEvent.AS_0_1Cb__SSR_FOUND);
            } else {
                getStateMachine().dispatch(WifiStateEvent.AS_0_1Ca__SSR_NOT_FOUND);
            }
        } else {
            getStateMachine().dispatch(WifiStateEvent.AS_0_2_0__SUPER_BR);
        }
    }
}
