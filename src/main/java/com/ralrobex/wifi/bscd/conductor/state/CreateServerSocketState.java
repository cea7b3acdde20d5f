/*
 * Creates the server socket for the SERVER role. It registers a ConnectionManager listener that
 * moves the machine to awaiting the conductor connection once SOCKET_CREATE_SERVER_DONE arrives.
 * If no socket thread exists yet, it then starts one and asks ConnectionManager to prepare a
 * server on a fixed port, passing the context's ssid and samsungVpn flag.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.ConnectionManager;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

import static com.ralrobex.wifi.state.WifiStateEvent.AS_7_1Ca__CREATE_SERVER_SOCKET;
import static com.ralrobex.wifi.state.WifiStateEvent.AS_7_2__AWAIT_CONDUCTOR_CONNECTION;
import static com.ralrobex.wifi.state.WifiStateEvent.SOCKET_CREATE_SERVER_DONE;

public class CreateServerSocketState extends BaseState {

    public CreateServerSocketState() {
        super(AS_7_1Ca__CREATE_SERVER_SOCKET);
    }

    /**
     Starts the socket thread and the server socket, then awaits the conductor connection.
     ****/
    @Override
    public void onEvent(WifiStateEvent event) {
        ConductorContext context = getStateMachine().getContext();

        // Registered before prepareServer is called, so the listener is already in place when the
        // done event is raised.
        ConnectionManager.getInstance().getEventHandler().register(new EventListener() {
            @Override
            public WifiStateEvent getEvent() {
                return SOCKET_CREATE_SERVER_DONE;
            }

            @Override
            public void onEvent(WifiStateEvent event) {
                getStateMachine().dispatch(AS_7_2__AWAIT_CONDUCTOR_CONNECTION);
            }
        });


        // start socket thread if socket has not been created yet
        if (context.watchdogThread == null) {
            ConfigureSocketState.startSocketThread(context, getStateMachine());

            ConnectionManager.getInstance().prepareServer(3367, context.ssid, context.samsungVpn);
        } else {
            // While a socket thread already exists, this state re-dispatches itself instead of
            // preparing a second server, and each retry registers one more listener.
            context.helper.getTaskExecutor().dispatch(AS_7_1Ca__CREATE_SERVER_SOCKET);
        }
    }
}
