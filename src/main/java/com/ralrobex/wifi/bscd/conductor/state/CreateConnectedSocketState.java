/*
 * Step 7.1, the client variant, connects out to a server and on success goes to 7.3 to send ticket
 * data. A failed connect aborts the run, with that failure as the reason. Both outcome listeners
 * are registered before the socket thread is started and the client is prepared. If the context
 * already holds a watchdog thread, no connection is attempted and the run is aborted with this
 * state's event instead.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.ConnectionManager;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

/**
 *  7.1 CreateConnectedSocketState
 */
public class CreateConnectedSocketState extends BaseState {

    public CreateConnectedSocketState() {
        super(WifiStateEvent.AS_7_1Cb__CREATE_CONNECTED_SOCKET);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        // Declared final so the failure listener can call the helper's abort after this method
        // returns.
        final ConductorContext context = getStateMachine().getContext();

        ConnectionManager.getInstance().getEventHandler().register(new EventListener() {
            @Override
            public WifiStateEvent getEvent() {
                return WifiStateEvent.SOCKET_CONNECT_SERVER_DONE;
            }

            @Override
            public void onEvent(WifiStateEvent event) {
                getStateMachine().dispatch(WifiStateEvent.AS_7_3__SEND_TICKET_DATA);
            }
        });
        ConnectionManager.getInstance().getEventHandler().register(new EventListener() {
            @Override
            public WifiStateEvent getEvent() {
                return WifiStateEvent.SOCKET_CONNECT_SERVER_FAILED;
            }

            @Override
            public void onEvent(WifiStateEvent event) {
                context.helper.abortWithReason(WifiStateEvent.SOCKET_CONNECT_SERVER_FAILED);
            }
        });
        // A null watchdog thread is the precondition for starting a connection; 8.2 interrupts it
        // and clears the field back to null.
        if (context.watchdogThread == null) {
            // The socket thread is started through a helper on ConfigureSocketState, which
            // receives this context and machine, before the client is prepared.
            ConfigureSocketState.startSocketThread(context, getStateMachine());
            ConnectionManager.getInstance().prepareClient(3367,
                    context.serverAddress, context.samsungVpn);
        } else {
            context.helper.abortWithReason(WifiStateEvent.AS_7_1Cb__CREATE_CONNECTED_SOCKET);
        }
    }
}
