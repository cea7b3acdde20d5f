/*
 * Step 8.4 removes the conductor's saved network, persists the change, and then moves on to
 * restoring hardware state by a path that depends on the platform version. Above KitKat it goes
 * straight to 9.0 for Wi-Fi. On KitKat and older it first goes to 9.0C to restore mobile data,
 * which then continues to 9.0.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import android.os.Build;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

/**
 * 8.4 RemoveConfiguredConductorNetworkState
 * */
public class RemoveConfiguredConductorNetworkState extends BaseState {

    public RemoveConfiguredConductorNetworkState() {
        super(WifiStateEvent.AS_8_4__REMOVE_CONFIGURED_CONDUCTOR_NETWORK);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConductorContext context = getStateMachine().getContext();
        // Removal is skipped when no network id was stored, but the version dispatch below still
        // runs.
        if (context.networkId > -1) {
            // A failed removal is only logged; only a failed saveConfiguration aborts the run.
            boolean status = context.helper.getWifiManager().removeNetwork(context.networkId);
            DebugLogger.getInstance().logDebug("Remove network status: " + status);

            if (!context.helper.getWifiManager().saveConfiguration()) {
                context.helper.abortWithReason(WifiStateEvent.AS_8_4__REMOVE_CONFIGURED_CONDUCTOR_NETWORK);
            }
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            getStateMachine().dispatch(WifiStateEvent.AS_9_0__RESTORE_WIFI_HARDWARE_STATE);
        } else {
            getStateMachine().dispatch(WifiStateEvent.AS_9_0C__RESTORE_MOBILE_DATA_HARDWARE_STATE);
        }
    }
}
