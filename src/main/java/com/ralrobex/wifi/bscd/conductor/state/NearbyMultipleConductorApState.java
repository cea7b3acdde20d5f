/*
 * Aborts the run through the helper whenever the nearby-multiple-conductor-AP event reaches this
 * state, giving that event as the reason.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

public class NearbyMultipleConductorApState extends BaseState {
    public NearbyMultipleConductorApState() {
        super(WifiStateEvent.AS_4Cd_1Cb__NEARBY_MULTIPLE_CONDUCTOR_AP);
    }

    @Override
    public void onEvent(WifiStateEvent wifiStateEvent) {
        getStateMachine().getContext().helper.abortWithReason(WifiStateEvent.AS_4Cd_1Cb__NEARBY_MULTIPLE_CONDUCTOR_AP);
    }
}
