/*
 * Starts a timeout thread when the timeout event arrives and stores that thread in the context.
 * The thread sleeps 30 seconds for the SCAN_AP action and 90 seconds for any other action. It then
 * posts to the context's handler, so the cancelled-by-timeout event is dispatched on the handler's
 * thread. If the thread is interrupted during the sleep, it ends with only a log line and nothing
 * is dispatched.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.Action;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

public class TimeoutState extends BaseState {
    public TimeoutState() {
        super(WifiStateEvent.AS_0_0__TIMEOUT_WATCHDOG);
    }

    @Override
    public void onEvent(WifiStateEvent wifiStateEvent) {
        ConductorContext context = getStateMachine().getContext();
        context.timeoutThread = new Thread(() -> waitForTimeout(context));
        context.timeoutThread.start();
    }

    // Runs on the timeout thread; scanning alone gets a shorter wait.
    private void waitForTimeout(ConductorContext conductorContext) {
        try {
            if (conductorContext.helper.getEventListener() == Action.SCAN_AP) {
                Thread.sleep(30000);
            } else {
                Thread.sleep(90000);
            }
            getStateMachine().getContext().handler.post(() -> cancelFromTimeoutThread());
        } catch (InterruptedException e) {
            e.printStackTrace();
            DebugLogger.getInstance().logError("Time out gone !!!");
        }
    }

    final void cancelFromTimeoutThread() {
        getStateMachine().dispatch(WifiStateEvent.AS_NO__CANCELLED_BY_TIMEOUT_THREAD);
    }
}
