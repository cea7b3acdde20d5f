/*
 * Finishes a conductor run and reports how it ended. onEvent finishes the current state, sets
 * algoFinished, and reports either the scan results or the abort reason to the helper's callback.
 * It stops the keep-alive helper for ISSUE_TICKET runs, logs a teardown entry, and finally quits
 * the Looper behind context.handler.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import javax.inject.Inject;

import com.ralrobex.usecase.DefaultObserver;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.wifi.KeepAliveConnection;
import com.ralrobex.wifi.WifiChipHolder;
import com.ralrobex.wifi.state.Action;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorStateMachine;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.interactor.SmartScanUseCase;
import com.ralrobex.wifi.usecase.SaveScanResultUseCase;

public class TearDownAlgoState extends BaseState {

    @Inject
    KeepAliveConnection wifiHelper;
    @Inject
    SaveScanResultUseCase executor;
    @Inject
    SmartScanUseCase wifiInteractor;
    private EventLogger logger;

    @Inject
    public TearDownAlgoState(EventLogger logger) {
        super(WifiStateEvent.AS_10_1__TEAR_DOWN_ALGO);
        this.logger = logger;
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConductorContext context = getStateMachine().getContext();
        getStateMachine().finishState();
        // CancelAlgoState's waiting thread polls this flag before calling onAlgoFinished.
        context.algoFinished = true;
        if (context.candidates != null && context.helper.getEventListener() == Action.SCAN_AP) {
            // AS_4Cg__SCAN_RESULT_AP is treated like no abort here. For example, when candidates
            // are present and abortReason is null or that value, the run goes to
            // onScanResultsFound; any other reason goes to onCustomFailure.
            if (context.helper.abortReason != null && context.helper.abortReason != WifiStateEvent.AS_4Cg__SCAN_RESULT_AP) {
                context.helper.getWifiCallback().onCustomFailure(context.helper.abortReason);
             } else {
                WifiChipHolder.foundNetwork = context.helper.getWifiCallback().onScanResultsFound(context.candidates);
                // A network chosen by the callback is saved through SaveScanResultUseCase as its
                // bssid and ssid; the observer overrides nothing.
                if (WifiChipHolder.foundNetwork != null) {
                    executor.execute(new DefaultObserver<Void>() {
                    }, new com.ralrobex.wifi.connection.ScanResult2(WifiChipHolder.foundNetwork.bssid, WifiChipHolder.foundNetwork.ssid));
                }
            }
        } else {
            // Runs for non-SCAN_AP actions, and for SCAN_AP when candidates is null; with no abort
            // reason, nothing is reported.
            if (context.helper.abortReason != null) {
                context.helper.getWifiCallback().onCustomFailure(context.helper.abortReason);
            }
        }
        if (context.helper.getEventListener() == Action.ISSUE_TICKET) {
            ConductorEnabledState.lastBssid = null;
            wifiHelper.stop();
        }


        if (context.helper.getEventListener() == Action.SCAN_AP) {
            logger.sendEntry(logger.logMessage("TEAR_DOWN S"));
        } else {
            logger.sendEntry(logger.logMessage("TEAR_DOWN R"));
        }

        // Comes last because quitting ends that thread's message loop, so messages posted to the
        // handler afterwards are not processed.
        getStateMachine().getContext().handler.getLooper().quit();

    }
}
