/*
 * Step 8.0 does no work of its own: it immediately dispatches 8.1 to close the socket. It is
 * reached from 7.5 once the ticket response arrives.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

/**
 *  8.0 TearDownSuperSocketState
 * */
public class TearDownSuperSocketState extends BaseState {

    public TearDownSuperSocketState() {
        super(WifiStateEvent.AS_8_0__TEAR_DOWN_SUPER_SOCKET);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        getStateMachine().dispatch(WifiStateEvent.AS_8_1__CLOSE_SOCKET);
    }
}
