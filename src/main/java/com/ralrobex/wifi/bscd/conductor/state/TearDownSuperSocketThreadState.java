/*
 * Step 8.2 shuts down the connection manager, interrupts and clears the context's watchdog thread
 * if there is one, and then moves on to 8.3 to disable the conductor network.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.ConnectionManager;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

/**
 * 8.2 TearDownSuperSocketThreadState
 * */
public class TearDownSuperSocketThreadState extends BaseState {

    public TearDownSuperSocketThreadState() {
        super(WifiStateEvent.AS_8_2__TEAR_DOWN_SUPER_SOCKET_THREAD);
    }

    @Override
    public void onEvent(WifiStateEvent event) {

        ConductorContext context = getStateMachine().getContext();

        ConnectionManager.getInstance().shutdown();
        if (context.watchdogThread != null) {
            context.watchdogThread.interrupt();
            // Clearing the field matters because 7.1 starts a new connection only when the
            // watchdog thread is null.
            context.watchdogThread = null;
        }
        getStateMachine().dispatch(WifiStateEvent.AS_8_3__DISABLE_CONDUCTOR_NETWORK);
    }
}
