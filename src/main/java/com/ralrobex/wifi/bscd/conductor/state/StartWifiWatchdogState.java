/*
 * Installs a dispatcher listener for Wi-Fi-disabled events and aborts with this state's id when
 * the hardware has really gone off unexpectedly. The listener ignores the event while the current
 * trackable state is the reset step that disables the hardware itself, and also while
 * context.wifiDisableExpected is set. Otherwise it re-checks WifiManager and only logs when the
 * hardware still reports enabled.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.state.SuperBR;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorStateMachine;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;
import com.ralrobex.wifi.bscd.analytics.EventLogger;

public class StartWifiWatchdogState extends BaseState {

    public StartWifiWatchdogState() {
        super(WifiStateEvent.AS_2_0__START_WIFI_HARDWARE_WATCHDOG);
    }

    /**
     * The only state in this package that overrides isTrackable.
     */
    @Override
    public boolean isTrackable() {
        return false;
    }

    @Override
    public void onEvent(WifiStateEvent event) {
        SuperBR.getInstance().getDispatcher().register(new EventListener() {

            @Override
            public WifiStateEvent getEvent() {
                return WifiStateEvent.WM_WSCA__DISABLED;
            }


            @Override
            public void onEvent(WifiStateEvent event) {
                ConductorContext context = getStateMachine().getContext();
                if (getStateMachine().currentTrackableState().getEvent() != WifiStateEvent.AS_5_0Cb_0__RESET_DISABLE_WIFI_HARDWARE) {
                    if (!context.wifiDisableExpected) {
                        // Re-reading the hardware state separates a spurious disabled event, which
                        // is only logged, from a real one, which aborts the run.
                        boolean isEnabled = context.helper.getWifiManager().isWifiEnabled();
                        if (isEnabled) {
                            DebugLogger.getInstance().logDebug("Wifi disabled event bug");
                            EventLogger.getInstance().logExtras("Wifi disabled event bug", null, null);
                        } else {
                            context.helper.abortWithReason(WifiStateEvent.AS_2_0__START_WIFI_HARDWARE_WATCHDOG);
                        }
                    }
                }
            }
        });
    }
}
