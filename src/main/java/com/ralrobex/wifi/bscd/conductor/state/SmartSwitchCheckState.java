/*
 * Checks a platform network setting before the run starts. The setting
 * wifi_watchdog_poor_network_test_enabled is read only when the manufacturer string matches the
 * one tested here and the device runs API 21 or later. A value of 1 ends the run at once and
 * notifies the smart-switch listener. Every other path dispatches SETUP and continues with
 * CheckScanResultsState.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorStateMachine;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.analytics.DebugLogger;

public class SmartSwitchCheckState extends BaseState {

    /**
     * readSmartSwitchSetting starts from unknownValue, while onEvent compares against the literal
     * 1.
     */
    final int unknownValue = -1;
    final int enabledValue = 1;
    final int disabledValue = 0;

    public SmartSwitchCheckState() {
        super(WifiStateEvent.AS_n1__CONFIGURATION_CHECK);
    }

    @Override
    public void onEvent(WifiStateEvent event) {

        ConductorContext context = getStateMachine().getContext();

        if (Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG")) {
            if (Build.VERSION.SDK_INT >= 21) {
                int smartSwitchSettingValue = readSmartSwitchSetting(context.helper.getContext());
                if (smartSwitchSettingValue == 1) {
                    getStateMachine().finishState();
                    // Setting algoFinished lets CancelAlgoState's waiting thread, if one is
                    // running, stop polling.
                    context.algoFinished = true;
                    context.helper.getSmartSwitchListener().onSmartSwitchOn();
                } else {
                    getStateMachine().dispatch(WifiStateEvent.AS_0_1C__SETUP);
                }
            } else {
                getStateMachine().dispatch(WifiStateEvent.AS_0_1C__SETUP);
            }
        } else {
            getStateMachine().dispatch(WifiStateEvent.AS_0_1C__SETUP);
        }
    }


    public int readSmartSwitchSetting(Context ctx) {

        int smartSwitchSetting = unknownValue;
        ContentResolver contResolver = ctx.getContentResolver();


        // Settings.Global exists from API 17, so below that the method returns -1. From API 17 up,
        // a missing setting also yields the -1 default. A stored 0, for example, returns 0 and
        // leads onEvent to dispatch SETUP.
        if (Build.VERSION.SDK_INT >= 17) {
            smartSwitchSetting = Settings.Global.getInt(
                    contResolver, "wifi_watchdog_poor_network_test_enabled", -1);
            DebugLogger.getInstance().logDebug("SMART SWITCH:" + smartSwitchSetting);
        }

        return smartSwitchSetting;
    }
}
