/*
 * Handles the branch where the Wi-Fi hardware is on. onEvent starts the watchdog, moves on to the
 * scan frequency band check, and removes the hardware-disabled state from the machine. After
 * onResume, a one-shot listener on WM_WSCA__ENABLED re-dispatches this state's id, and onDetach
 * unregisters it.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.SuperBR;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorStateMachine;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.events.EventListener;

public class WifiHardwareEnabledState extends BaseState {

    EventListener enabledListener;
    /**
     * Lets the anonymous listener dispatch this state's id, since this inside it refers to the
     * listener.
     */
    BaseState self = this;

    public WifiHardwareEnabledState() {
        super(WifiStateEvent.AS_1FCb_0__WIFI_HARDWARE_ENABLED);
    }
    @Override
    public void onResume() {
        SuperBR.getInstance().getDispatcher().register(enabledListener = new EventListener() {

            @Override
            public WifiStateEvent getEvent() {
                return WifiStateEvent.WM_WSCA__ENABLED;
            }

            @Override
            public void onEvent(WifiStateEvent event) {
                // Removing itself first means one enabled event re-dispatches the state at most
                // once.
                SuperBR.getInstance().getDispatcher().unregister(this);
                getStateMachine().dispatch(self.getStateId());
            }
        });
    }

    @Override
    public void onDetach() {
        SuperBR.getInstance().getDispatcher().unregister(enabledListener);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        getStateMachine().dispatch(WifiStateEvent.AS_2_0__START_WIFI_HARDWARE_WATCHDOG);
        getStateMachine().dispatch(WifiStateEvent.AS_2_1_CHECK_SCAN_FREQUENCY_BAND);

        // Once the hardware is known to be on, the disabled state is looked up by its id and taken
        // off the machine.
        getStateMachine().unregister(getStateMachine().findStateById(WifiStateEvent.AS_1FCa_0_OS__WIFI_HARDWARE_DISABLED));
    }
}
