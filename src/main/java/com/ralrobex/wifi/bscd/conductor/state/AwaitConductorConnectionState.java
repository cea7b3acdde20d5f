/*
 * Step 7.2 of the conductor sequence waits for an incoming socket connection and then moves on to
 * sending ticket data. On entry it registers two listeners on the connection manager's event
 * handler. One reports the BSSID as a token when accepting begins. The other dispatches 7.3 once
 * the accept is done. Listening starts only after both listeners are registered, so they are in
 * place before any socket event can arrive.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.ConnectionManager;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.analytics.EventLogger;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

/**
 *  7.2 AwaitConductorConnectionState
 * */
public class AwaitConductorConnectionState extends BaseState {

    public AwaitConductorConnectionState() {
        super(WifiStateEvent.AS_7_2__AWAIT_CONDUCTOR_CONNECTION);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        // Declared final so the anonymous listeners can read the BSSID and the helper when their
        // events fire later.
        final ConductorContext context = getStateMachine().getContext();
        ConnectionManager.getInstance().getEventHandler().register(new EventListener() {
            @Override
            public WifiStateEvent getEvent() {
                return WifiStateEvent.SOCKET_ACCEPTING;
            }

            @Override
            public void onEvent(WifiStateEvent event) {
                // The BSSID is logged as a token and then handed to the callback, in that order,
                // each time the accepting event arrives.
                EventLogger.getInstance().logExtras("Token:" + context.bssid, null, null);
                context.helper.getWifiCallback().onObtainToken(context.bssid);
            }
        });
        ConnectionManager.getInstance().getEventHandler().register(new EventListener() {
            @Override
            public WifiStateEvent getEvent() {
                return WifiStateEvent.SOCKET_ACCEPT_DONE;
            }

            @Override
            public void onEvent(WifiStateEvent event) {
                getStateMachine().dispatch(WifiStateEvent.AS_7_3__SEND_TICKET_DATA);
            }
        });
        // This state listens with a fixed timeout value rather than the helper's configured socket
        // timeout, which the other listening states use.
        ConnectionManager.getInstance().listen(600000);
    }
}
