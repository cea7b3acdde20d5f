/*
 * Keeps the supplicant watchdog running. It registers two SuperBR listeners, one for
 * WM_SSCA__DISCONNECTED and one for WM_NSCA_DS__DISCONNECTED. Each re-dispatches this state
 * through the task executor unless the context is stopped. The state then moves straight on to
 * binding the process to the Wi-Fi network.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.SuperBR;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;

import static com.ralrobex.wifi.state.WifiStateEvent.AS_6_0__START_WIFI_SUPPLICANT_WATCHDOG;
import static com.ralrobex.wifi.state.WifiStateEvent.WM_NSCA_DS__DISCONNECTED;
import static com.ralrobex.wifi.state.WifiStateEvent.WM_SSCA__DISCONNECTED;

/**
 Watch for disconnect from supplicant. If received, restart wifi-supplicant watchdog
 ****/
public class StartWatchdogState extends BaseState {

    public StartWatchdogState() {
        super(AS_6_0__START_WIFI_SUPPLICANT_WATCHDOG);
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        ConductorContext context = getStateMachine().getContext();

        // These listeners stay registered; each entry to this state adds another pair.
        SuperBR.getInstance().getEventBus().register(new EventListener() {
            @Override
            public WifiStateEvent getEvent() {
                return WM_SSCA__DISCONNECTED;
            }

            @Override
            public void onEvent(WifiStateEvent event) {
                // The stopped check keeps a disconnect after shutdown from restarting the cycle.
                if (!context.stopped) {
                    getStateMachine().getContext().helper.getTaskExecutor().dispatch(AS_6_0__START_WIFI_SUPPLICANT_WATCHDOG);
                }
            }
        });

        SuperBR.getInstance().getEventBus().register(new EventListener() {
            @Override
            public WifiStateEvent getEvent() {
                return WM_NSCA_DS__DISCONNECTED;
            }

            @Override
            public void onEvent(WifiStateEvent stateEvent) {
                if (!context.stopped) {
                    getStateMachine().getContext().helper.getTaskExecutor().dispatch(AS_6_0__START_WIFI_SUPPLICANT_WATCHDOG);
                }
            }
        });

        // Dispatched at once; the listeners act only on later disconnects.
        getStateMachine().dispatch(WifiStateEvent.AS_6_1__BIND_PROCESS_TO_WIFI_NETWORK);
    }
}
