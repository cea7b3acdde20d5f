/*
 * Step 9.0C turns mobile data back on if the context recorded it as enabled, then always continues
 * to 9.0 to restore Wi-Fi hardware state. It is reached from 8.4 only on KitKat and older.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;

/**
 * 9.0C RestoreMobileDataHardwareState
 * */
public class RestoreMobileDataHardwareState extends BaseState {

    public RestoreMobileDataHardwareState() {
        super(WifiStateEvent.AS_9_0C__RESTORE_MOBILE_DATA_HARDWARE_STATE);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConductorContext context = getStateMachine().getContext();
        // When the flag is false nothing is changed, and mobile data is left as it is.
        if (context.mobileDataEnabled) {
            context.setMobileDataEnabled(true);
        }
        getStateMachine().dispatch(WifiStateEvent.AS_9_0__RESTORE_WIFI_HARDWARE_STATE);
    }
}
