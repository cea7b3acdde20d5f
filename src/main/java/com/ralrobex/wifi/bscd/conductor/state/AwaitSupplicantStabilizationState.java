/*
 * Holds the conductor at this step until SuperBR's dispatcher delivers either a connected or a
 * disconnected event. onEvent registers one listener for each outcome. Whichever fires first calls
 * finishAndRemoveListeners, which takes this state off the machine and removes the listeners, so
 * the other outcome cannot finish it a second time.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.SuperBR;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorStateMachine;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.events.EventListener;

public class AwaitSupplicantStabilizationState extends BaseState {

    /**
     * Kept in fields so finishAndRemoveListeners can unregister the exact instances that onEvent
     * registered.
     */
    EventListener connectedListener;
    EventListener disconnectedListener;
    EventListener extraListener;

    public AwaitSupplicantStabilizationState() {
        super(WifiStateEvent.AS_1FCb_3___AWAIT_SUPPLICANT_STABILIZATION);
    }

    @Override
    public void onEvent(WifiStateEvent event) {

        // Each call to onEvent builds new listener objects and overwrites these fields, so only
        // the latest pair can be unregistered later.
        connectedListener = new EventListener() {
            @Override
            public WifiStateEvent getEvent() {
                return WifiStateEvent.WM_NSCA_DS__CONNECTED;
            }

            @Override
            public void onEvent(WifiStateEvent event) {
                finishAndRemoveListeners();
            }
        };

        SuperBR.getInstance().getDispatcher().register(connectedListener);

        disconnectedListener = new EventListener() {
            @Override
            public WifiStateEvent getEvent() {
                return WifiStateEvent.WM_NSCA_DS__DISCONNECTED;
            }

            @Override
            public void onEvent(WifiStateEvent event) {
                finishAndRemoveListeners();
            }
        };

        SuperBR.getInstance().getDispatcher().register(disconnectedListener);
    }

    /**
     * Removes the state from the machine before touching the dispatcher, then removes every
     * listener field, including the one that just fired.
     */
    void finishAndRemoveListeners() {
        getStateMachine().unregister(this);
        SuperBR.getInstance().getDispatcher().unregister(connectedListener);
        SuperBR.getInstance().getDispatcher().unregister(disconnectedListener);
        SuperBR.getInstance().getDispatcher().unregister(extraListener);
    }
}
