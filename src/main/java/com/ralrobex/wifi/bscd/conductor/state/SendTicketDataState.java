/*
 * Step 7.3 sends the callback's ticket data over the socket with the helper's timeout and, once
 * the write is done, moves on to reading. The write-done listener is registered before send is
 * called. When it fires, it dispatches 7.4 and then 7.5 back to back, so both the data-stream
 * listener and the read-done listener get registered.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.ConnectionManager;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

/**
 * 7.3 SendTicketDataState
 * */
public class SendTicketDataState extends BaseState {

    public SendTicketDataState() {
        super(WifiStateEvent.AS_7_3__SEND_TICKET_DATA);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConnectionManager.getInstance().getEventHandler().register(new EventListener() {
            @Override
            public WifiStateEvent getEvent() {
                return WifiStateEvent.SOCKET_WRITE_DONE;
            }

            @Override
            public void onEvent(WifiStateEvent event) {
                getStateMachine().dispatch(WifiStateEvent.AS_7_4__READ_DATA_STREAM);
                getStateMachine().dispatch(WifiStateEvent.AS_7_5__AWAIT_TICKET_RESPONSE);
            }
        });
        // getDataToSend is called at send time, so the callback supplies the payload when this
        // state is entered.
        ConnectionManager.getInstance().send(
                getStateMachine().getContext().helper.getWifiCallback().getDataToSend(),
                getStateMachine().getContext().helper.getSocketTimeout());
    }
}
