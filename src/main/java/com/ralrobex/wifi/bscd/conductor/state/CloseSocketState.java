/*
 * Step 8.1 closes the socket and, once the close is confirmed, hands off to 8.2 to tear down the
 * socket thread. The close-done listener is registered before close is called. It removes itself
 * on first use, so it dispatches at most once per registration.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.ConnectionManager;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

/**
 * 8.1 CloseSocketState
 * */
public class CloseSocketState extends BaseState {

    public CloseSocketState() {
        super(WifiStateEvent.AS_8_1__CLOSE_SOCKET);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConnectionManager.getInstance().getEventHandler().register(new EventListener() {
            @Override
            public WifiStateEvent getEvent() {
                return WifiStateEvent.SOCKET_CLOSE_DONE;
            }

            @Override
            public void onEvent(WifiStateEvent event) {
                ConnectionManager.getInstance().getEventHandler().unregister(this);
                getStateMachine().dispatch(WifiStateEvent.AS_8_2__TEAR_DOWN_SUPER_SOCKET_THREAD);
            }
        });
        // From this state's view the close completes later: the next step happens only in the
        // listener above.
        ConnectionManager.getInstance().close();
    }
}
