/*
 * Handles a user cancellation. The state removes itself from the machine and asks the helper to
 * abort with the cancelled-by-user reason. A background thread then waits for the run to end
 * before calling the callback's onAlgoFinished.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorStateMachine;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;

public class CancelAlgoState extends BaseState {
    public CancelAlgoState() {
        super(WifiStateEvent.AS_NO__CANCELLED_BY_USER);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        final ConductorContext context = getStateMachine().getContext();
        getStateMachine().unregister(this);
        context.helper.abortWithReason(WifiStateEvent.AS_NO__CANCELLED_BY_USER);

        // Wait on another thread until the algorithm has finished, then report it
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Polls every 100 ms. algoFinished is set true by TearDownAlgoState and by
                    // SmartSwitchCheckState's switch-on branch. If the sleep throws, the error is
                    // logged and onAlgoFinished is still called at once, without waiting further.
                    while (!context.algoFinished) {
                        Thread.sleep(100);
                    }
                } catch (Exception e) {
                    DebugLogger.getInstance().logError("void shutDown - " + e.toString());
                }
                context.helper.getWifiCallback().onAlgoFinished();
            }

        });

        thread.start();
    }
}
