/*
 * Starts SuperBR and schedules a delayed Wi-Fi hardware poll. onEvent passes the app context and
 * the conductor's handler to SuperBR.start, then starts a thread that runs PollWifiDelayRunnable,
 * which calls waitAndPollWifi. That method sleeps 500 ms and dispatches POLL_WIFI_HARDWARE_STATE
 * only if the machine's current trackable state still has this state's id. onResume also registers
 * a wildcard listener that logs network info on every dispatcher event.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import android.content.Context;

import com.ralrobex.wifi.state.SuperBR;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorStateMachine;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.analytics.EventLogger;

public class StartSuperBrState extends BaseState {

    public StartSuperBrState() {
        super(WifiStateEvent.AS_0_2_0__SUPER_BR);
    }

    @Override
    public void onResume() {
        SuperBR.getInstance().getDispatcher().register(new EventListener() {

            @Override
            public WifiStateEvent getEvent() {
                return WifiStateEvent.ANY_EVENT_WILDCARD;
            }

            @Override
            public void onEvent(WifiStateEvent event) {
                ConductorContext context = getStateMachine().getContext();
                context.helper.logNetworkInfo();
            }
        });
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        StartSuperBrState.startSuperBrAndPoll(this, getStateMachine().getContext().helper.getContext(), getStateMachine());
    }

    public static void startSuperBrAndPoll(StartSuperBrState self,
                                           Context ctx, ConductorStateMachine<ConductorContext> stateMachine) {
        SuperBR.start(ctx, stateMachine.getContext().handler);
        new Thread(PollWifiDelayRunnable.create(stateMachine, self)).start();
    }

    static void waitAndPollWifi(ConductorStateMachine fsm, StartSuperBrState self) {
        // Wait briefly before polling the Wi-Fi hardware state
        try {
            // An interrupted sleep only prints the stack trace; the state check below still runs,
            // just sooner.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Guards against a stale poll. If the machine moved on during the 500 ms, for example to
        // WIFI_HARDWARE_ENABLED, the dispatch is skipped and both loggers record it.
        if(fsm.currentTrackableState().getEvent() == self.getStateId()) {
            fsm.dispatch(WifiStateEvent.AS_0_2_1__POLL_WIFI_HARDWARE_STATE);
        } else {
            DebugLogger.getInstance().logError("Skipping Wifi state Polling -- Algo already moved forward");
            EventLogger.getInstance().logExtras("Skipping Wifi state polling", null, null);
        }
    }

}
