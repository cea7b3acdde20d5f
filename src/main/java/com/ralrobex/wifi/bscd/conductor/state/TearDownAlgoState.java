package com.ralrobex.wifi.bscd.conductor.state;

import javax.inject.Inject;

import com.ralrobex.usecase.DefaultObserver;
import com.ralrobex.logger.RemoteLogger;
import com.ralrobex.wifi.scan.ApSource;
import com.ralrobex.wifi.WifiChipHolder;
import com.ralrobex.wifi.state.Action;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorStateMachine;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.interactor.ApParams;
import com.ralrobex.wifi.interactor.SmartScanUseCase;
import com.ralrobex.wifi.usecase.SaveScanResultUseCase;

public class TearDownAlgoState extends BaseState<ConductorStateMachine<ConductorContext>, ConductorContext> {

    @Inject
    ApSource wifiHelper;
    @Inject
    SaveScanResultUseCase executor;
    @Inject
    SmartScanUseCase wifiInteractor;
    private RemoteLogger logger;

    @Inject
    public TearDownAlgoState(RemoteLogger logger) {
        super(WifiStateEvent.AS_10_1__TEAR_DOWN_ALGO);
        this.logger = logger;
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConductorContext context = getStateMachine().getContext();
        // Finishing first sets the flag a cancel thread polls, so its completion callback fires.
        getStateMachine().finishState();
        context.finished = true;
        if (context.scanResults != null && context.algo.getAction() == Action.SCAN_AP) {
            // A failure reason other than the scan-result one is reported as a failure. Otherwise
            // the callback picks an access point.
            if (context.algo.failureReason != null && context.algo.failureReason != WifiStateEvent.AS_4Cg__SCAN_RESULT_AP) {
                context.algo.getCallback().onCustomFailure(context.algo.failureReason);
             } else {
                // The chosen access point is kept in a static field; a null choice starts no
                // connection.
                WifiChipHolder.selectedAp = context.algo.getCallback().onScanResultsFound(context.scanResults);
                if (WifiChipHolder.selectedAp != null) {
                    executor.execute(new DefaultObserver<Void>() {
                    }, ApParams.forNetwork(WifiChipHolder.selectedAp));
                }
            }
        } else {
            if (context.algo.failureReason != null) {
                context.algo.getCallback().onCustomFailure(context.algo.failureReason);
            }
        }
        // Only ISSUE_TICKET runs clear lastBssid and the AP source.
        if (context.algo.getAction() == Action.ISSUE_TICKET) {
            ConductorEnabledState.lastBssid = null;
            wifiHelper.clear();
        }


        if (context.algo.getAction() == Action.SCAN_AP) {
            logger.log(logger.createEntry("TEAR_DOWN S"));
        } else {
            logger.log(logger.createEntry("TEAR_DOWN R"));
        }

        // Must stay last: once the looper quits, messages posted to the handler are no longer
        // delivered.
        getStateMachine().getContext().handler.getLooper().quit();

    }
}
