package com.ralrobex.wifi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorStateMachine;
import com.ralrobex.wifi.bscd.conductor.state.EnableWifiHardwareState;
import com.ralrobex.wifi.bscd.conductor.state.PollWifiHardwareState;
import com.ralrobex.wifi.bscd.conductor.state.WifiHardwareDisabledState;
import com.ralrobex.wifi.state.SuperBR;
import com.ralrobex.wifi.state.WifiStateEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The conductor run finds the Wi-Fi hardware off and switches it on, remembering it was off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConductorWifiHardwareTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private WifiManager wifiManager;
    private ConductorStateMachine<ConductorContext> machine;

    @Before
    public void setUp() {
        wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiChipHolder holder = new WifiChipHolder(null);
        holder.wifiManager = wifiManager;
        machine = holder.getTaskExecutor();
        machine.getContext().helper = holder;
        machine.register(new PollWifiHardwareState());
        machine.register(new WifiHardwareDisabledState());
        machine.register(new EnableWifiHardwareState());
        machine.resumeAll();
    }

    @After
    public void tearDown() {
        SuperBR.tearDown();
    }

    @Test
    public void pollWithWifiOffEnablesIt() {
        wifiManager.setWifiEnabled(false);

        machine.dispatch(WifiStateEvent.AS_0_2_1__POLL_WIFI_HARDWARE_STATE);

        assertTrue(wifiManager.isWifiEnabled());
        assertFalse(machine.getContext().wifiInitiallyEnabled);
    }

    @Test
    public void pollWithWifiOnLeavesItAlone() {
        wifiManager.setWifiEnabled(true);

        machine.dispatch(WifiStateEvent.AS_0_2_1__POLL_WIFI_HARDWARE_STATE);

        assertTrue(wifiManager.isWifiEnabled());
        assertTrue(machine.getContext().wifiInitiallyEnabled);
    }

    @Test
    public void wifiOffBroadcastRunsTheDisabledState() {
        wifiManager.setWifiEnabled(false);
        SuperBR.start(app, new Handler(Looper.getMainLooper()));

        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(wifiManager.isWifiEnabled());
        assertFalse(machine.getContext().wifiInitiallyEnabled);
    }
}
