/*
 * Step 7.4 forwards data to the Wi-Fi callback each time the connection manager signals a
 * data-stream event. It registers the listener and then listens with the helper's socket timeout.
 * It dispatches no next state itself, because 7.3 dispatches 7.5 right after this one.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.ConnectionManager;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

/**
 *  7.4 ReadDataStreamState
 * */
public class ReadDataStreamState extends BaseState {

    public ReadDataStreamState() {
        super(WifiStateEvent.AS_7_4__READ_DATA_STREAM);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConnectionManager.getInstance().getEventHandler().register(new EventListener() {
            @Override
            public WifiStateEvent getEvent() {
                return WifiStateEvent.SOCKET_SEND_DATA_STREAM;
            }

            @Override
            public void onEvent(WifiStateEvent event) {
                // The data handed on is whatever the connection manager holds as its last read at
                // the moment the event fires.
                getStateMachine().getContext().helper.getWifiCallback().onDataReceived(ConnectionManager.getInstance().getReadData());
            }
        });
        ConnectionManager.getInstance().listen(
                getStateMachine().getContext().helper.getSocketTimeout());
    }
}
