/*
 * Step 7.5 waits for the peer's reply to the ticket, logs it, tells the callback the exchange is
 * complete and starts teardown at 8.0. The logger is injected through the constructor. The read
 * listener is registered before listen is called with the helper's socket timeout.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import javax.inject.Inject;

import com.ralrobex.logger.EventLogger;
import com.ralrobex.wifi.state.ConnectionManager;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

/**
 * 7.5 AwaitTicketResponseState
 * */
public class AwaitTicketResponseState extends BaseState {

    /**
     * Injected logger that records the received response; it is set once in the constructor.
     */
    private EventLogger logger;

    @Inject
    public AwaitTicketResponseState(EventLogger logger) {
        super(WifiStateEvent.AS_7_5__AWAIT_TICKET_RESPONSE);
        this.logger = logger;
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConnectionManager.getInstance().getEventHandler().register(new EventListener() {
            @Override
            public WifiStateEvent getEvent() {
                return WifiStateEvent.SOCKET_READ_DONE;
            }

            @Override
            public void onEvent(WifiStateEvent event) {
                // The entry text is the fixed prefix followed by whatever data the connection
                // manager last read.
                logger.sendEntry(logger.logMessage("RESPONSE_RECEIVED|" + ConnectionManager.getInstance().getReadData()));

                getStateMachine().getContext().helper.getWifiCallback().onCommunicationCompleted();
                // The flag is set after the callback and before the dispatch, so it is already
                // true when the teardown states run.
                getStateMachine().getContext()
                        .communicationCompleted = true;
                getStateMachine().dispatch(WifiStateEvent.AS_8_0__TEAR_DOWN_SUPER_SOCKET);
            }
        });
        ConnectionManager.getInstance().listen(
                getStateMachine().getContext().helper.getSocketTimeout());
    }
}
