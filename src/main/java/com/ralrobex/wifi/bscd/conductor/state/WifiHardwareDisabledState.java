/*
 * Handles the branch where the Wi-Fi hardware was found off. onEvent records that Wi-Fi was not
 * initially enabled, starts the watchdog, then dispatches ENABLE_WIFI_HARDWARE to switch it on.
 * After onResume, a one-shot listener on WM_WSCA__DISABLED re-dispatches this state's own id.
 * onDetach removes the listener fields from the dispatcher.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.SuperBR;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorStateMachine;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.events.EventListener;

public class WifiHardwareDisabledState extends BaseState {

    EventListener disabledListener;
    EventListener secondListener;
    EventListener thirdListener;
    /**
     * Needed inside the anonymous listener, where this refers to the listener rather than the
     * state.
     */
    BaseState self = this;


    public WifiHardwareDisabledState() {
        super(WifiStateEvent.AS_1FCa_0_OS__WIFI_HARDWARE_DISABLED);
    }

    @Override
    public void onResume() {
        ConductorContext context = getStateMachine().getContext();
        SuperBR.getInstance().getDispatcher().register(disabledListener = new EventListener() {

            @Override
            public WifiStateEvent getEvent() {
                return WifiStateEvent.WM_WSCA__DISABLED;
            }

            @Override
            public void onEvent(WifiStateEvent event) {
                // The listener removes itself before dispatching, so one disabled event triggers
                // at most one re-dispatch.
                SuperBR.getInstance().getDispatcher().unregister(this);
                getStateMachine().dispatch(self.getStateId());
            }
        });
    }

    @Override
    public void onDetach() {
        SuperBR.getInstance().getDispatcher().unregister(disabledListener);
        SuperBR.getInstance().getDispatcher().unregister(secondListener);
        SuperBR.getInstance().getDispatcher().unregister(thirdListener);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConductorContext context = getStateMachine().getContext();
        context.wifiInitiallyEnabled = false;
        getStateMachine().dispatch(WifiStateEvent.AS_2_0__START_WIFI_HARDWARE_WATCHDOG);
        getStateMachine().dispatch(WifiStateEvent.AS_1FCa_1__ENABLE_WIFI_HARDWARE);
    }
}
