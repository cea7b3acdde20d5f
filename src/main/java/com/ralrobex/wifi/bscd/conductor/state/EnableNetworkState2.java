/*
 * Re-enables the network whose id is in context.networkId, passing true so the other configured
 * networks are disabled and a connection to this one is attempted. While enableNetwork returns
 * false, the state re-dispatches itself through the task executor.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import android.net.wifi.WifiManager;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

import static com.ralrobex.wifi.state.WifiStateEvent.AS_5_2Cd_1__RETRY_ENABLE_CONDUCTOR_NETWORK;

/**
 Re-enable the network stored in the context.
 ****/
public class EnableNetworkState2 extends BaseState {

    public EnableNetworkState2() {
        super(AS_5_2Cd_1__RETRY_ENABLE_CONDUCTOR_NETWORK);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConductorContext context = getStateMachine().getContext();

        WifiManager wifiManager = context.helper.getWifiManager();

        // Enable network
        boolean enableResult = wifiManager.enableNetwork(context.networkId, true);

        // A false result means the request was refused; each retry repeats it with the same
        // networkId.
        if (!enableResult) {
            context.helper.getTaskExecutor().dispatch(AS_5_2Cd_1__RETRY_ENABLE_CONDUCTOR_NETWORK);
            return;
        }
    }
}
