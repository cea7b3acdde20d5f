/*
 * Chooses the socket path by role. After hooking the debug and event loggers into
 * ConnectionManager, a SERVER role dispatches server socket creation and a CLIENT role dispatches
 * connected socket creation, while any other role dispatches nothing. The static startSocketThread
 * is shared with the socket-creating states: it runs ConnectionManager on a new thread stored in
 * context.watchdogThread, then gives it the socket factory chosen by BindProcessState and the
 * context's handler.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.ConnectionManager;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.analytics.EventLogger;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorStateMachine;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

import static com.ralrobex.wifi.state.WifiStateEvent.AS_7_1C__CONFIGURE_SOCKET;
import static com.ralrobex.wifi.state.WifiStateEvent.AS_7_1Ca__CREATE_SERVER_SOCKET;
import static com.ralrobex.wifi.state.WifiStateEvent.AS_7_1Cb__CREATE_CONNECTED_SOCKET;

public class ConfigureSocketState extends BaseState {

    public ConfigureSocketState() {
        super(AS_7_1C__CONFIGURE_SOCKET);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConnectionManager.getInstance().getEventHandler().register(DebugLogger.getInstance());
        ConnectionManager.getInstance().setLogger(DebugLogger.getInstance());
        ConnectionManager.getInstance().getEventHandler().register(EventLogger.getInstance());

        ConductorContext context = getStateMachine().getContext();

        String role = context.helper.getRole();

        // Matching is exact and case-sensitive: a role of "server" in lower case falls into
        // default and the machine gets no further event from here.
        switch (role) {
            // server role creates a server socket
            case "SERVER":
                getStateMachine().dispatch(AS_7_1Ca__CREATE_SERVER_SOCKET);
                break;

            // client role creates a connected socket
            case "CLIENT":
                getStateMachine().dispatch(AS_7_1Cb__CREATE_CONNECTED_SOCKET);
                break;

            default:
                break;
        }
    }

    public static void startSocketThread(ConductorContext context, ConductorStateMachine<ConductorContext> sm) {
        // CreateServerSocketState checks watchdogThread for null to tell whether this has already
        // run, so the field must be set here.
        context.watchdogThread = new Thread(ConnectionManager.getInstance());
        context.watchdogThread.start();

        // The thread is started before the factory and handler are handed over.
        ConnectionManager.getInstance().setSocketFactory(context.socketFactory);

        ConnectionManager.getInstance().setHandler(sm.getContext().handler);
    }
}
