/*
 * Aborts the run through the helper whenever the conductor-AP-not-found event arrives, giving that
 * same event as the reason.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

public class ApNotFoundState extends BaseState {
    public ApNotFoundState() {
        super(WifiStateEvent.AS_4Ca__CONDUCTOR_AP_NOT_FOUND);
    }

    @Override
    public void onEvent(WifiStateEvent wifiStateEvent) {
        getStateMachine().getContext().helper.abortWithReason(WifiStateEvent.AS_4Ca__CONDUCTOR_AP_NOT_FOUND);
    }
}
