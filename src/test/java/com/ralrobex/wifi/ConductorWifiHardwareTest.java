/*
 * Exercises conductor states through a state machine built in setUp from a WifiChipHolder that
 * wraps the shadow WifiManager. Each test registers the states it needs and then either dispatches
 * a WifiStateEvent or sends a system broadcast. It then checks the hardware and the shared
 * ConductorContext fields wifiInitiallyEnabled, mobileDataEnabled and socketFactory. The broadcast
 * tests start SuperBR on a main-looper handler and idle the looper, so the receiver runs before
 * the asserts. tearDown calls SuperBR.tearDown and sets the EventLogger reporter back to null,
 * since the bind test installs one.
 */
package com.ralrobex.wifi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.ralrobex.logger.AnalyticsClient;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.wifi.bscd.analytics.EventLogger;
import com.ralrobex.wifi.bscd.conductor.base.BaseState;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorContext;
import com.ralrobex.wifi.bscd.conductor.machine.ConductorStateMachine;
import com.ralrobex.wifi.bscd.conductor.state.BindProcessState;
import com.ralrobex.wifi.bscd.conductor.state.DisableMobileDataBehaviour;
import com.ralrobex.wifi.bscd.conductor.state.EnableWifiHardwareState;
import com.ralrobex.wifi.bscd.conductor.state.PollWifiHardwareState;
import com.ralrobex.wifi.bscd.conductor.state.WifiHardwareDisabledState;
import com.ralrobex.wifi.bscd.conductor.state.WifiHardwareEnabledState;
import com.ralrobex.wifi.bscd.events.EventListener;
import com.ralrobex.wifi.state.SuperBR;
import com.ralrobex.wifi.state.WifiStateEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The conductor run finds the Wi-Fi hardware off and switches it on, remembering it was off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConductorWifiHardwareTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private WifiManager wifiManager;
    /**
     * Rebuilt for each test from a fresh holder, whose context's helper is set back to that same
     * holder.
     */
    private ConductorStateMachine<ConductorContext> machine;

    @Before
    public void setUp() {
        wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The holder gets null and has its wifiManager set directly, so the states act on the
        // shadow manager the tests switch on and off.
        WifiChipHolder holder = new WifiChipHolder(null);
        holder.wifiManager = wifiManager;
        machine = holder.getTaskExecutor();
        machine.getContext().helper = holder;
        // These three hardware states are shared by every test. Any state a single test registers
        // comes after resumeAll, which is why the enabled-state test calls onResume on its own.
        machine.register(new PollWifiHardwareState());
        machine.register(new WifiHardwareDisabledState());
        machine.register(new EnableWifiHardwareState());
        machine.resumeAll();
    }

    @After
    public void tearDown() {
        SuperBR.tearDown();
        EventLogger.getInstance().setReporter(null);
    }

    @Test
    public void pollWithWifiOffEnablesIt() {
        // With Wi-Fi off, the single dispatch ends with the hardware on and wifiInitiallyEnabled
        // false. With it on (next test), the flag is true and the hardware stays on.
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
        // The receiver is given a main-looper handler, so the broadcast is handled only when
        // idle() drains the looper. Without idle the asserts would run first.
        SuperBR.start(app, new Handler(Looper.getMainLooper()));

        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(wifiManager.isWifiEnabled());
        assertFalse(machine.getContext().wifiInitiallyEnabled);
    }

    @Test
    public void detachedEnabledStateIgnoresALaterWifiOnBroadcast() {
        // The enabled state is registered and resumed, and a wildcard listener records every event
        // the machine passes on. The state is then unregistered before the broadcast, and the
        // assert checks that no AS_1FCb_0 event came through.
        WifiHardwareEnabledState enabled = new WifiHardwareEnabledState();
        machine.register(enabled);
        enabled.onResume();
        final List<WifiStateEvent> seen = new ArrayList<>();
        machine.register(new EventListener() {
            @Override
            public WifiStateEvent getEvent() {
                return WifiStateEvent.ANY_EVENT_WILDCARD;
            }

            @Override
            public void onEvent(WifiStateEvent event) {
                seen.add(event);
            }
        });
        machine.unregister(enabled);
        SuperBR.start(app, new Handler(Looper.getMainLooper()));

        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(seen.contains(WifiStateEvent.AS_1FCb_0__WIFI_HARDWARE_ENABLED));
    }

    @Test
    public void mobileDataLookupFailingStillEnablesTheConductorNetwork() {
        // Only this test gives the helper a context; the holder built in setUp got null.
        machine.getContext().helper.context = app;
        machine.register(new DisableMobileDataBehaviour());
        final List<WifiStateEvent> reached = new ArrayList<>();
        // An anonymous BaseState keyed to the enable-network event records what reaches it, which
        // shows the chain went past the failed mobile-data lookup.
        machine.register(new BaseState(WifiStateEvent.AS_5_2C__ENABLE_CONDUCTOR_NETWORK) {
            @Override
            public void onEvent(WifiStateEvent event) {
                reached.add(event);
            }
        });

        // Robolectric's getMobileDataEnabled throws, as on a platform that hides it.
        machine.dispatch(WifiStateEvent.AS_5_1C__DISABLE_MOBILE_DATA);

        assertTrue(reached.contains(WifiStateEvent.AS_5_2C__ENABLE_CONDUCTOR_NETWORK));
        // When the lookup throws, mobileDataEnabled stays false and the chain still goes on to the
        // next event.
        assertFalse(machine.getContext().mobileDataEnabled);
    }

    @Test
    public void bindSkipsAWifiNetworkWithoutInfoAndBindsTheConductorOne() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Static holder fields: the connectivity and power managers and the hotspot name the bind
        // step matches. Being static, they outlive this test.
        WifiChipHolder.connectivityManager = cm;
        WifiChipHolder.powerManager = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        WifiChipHolder.hotspotName = "AB1U";
        // A reporter whose methods all do nothing, so EventLogger has somewhere to send events
        // during the bind.
        EventLogger.getInstance().setReporter(new AnalyticsClient() {
            @Override
            public void logEvent(String action, String eventName, String label, HashMap<String, Object> attributionObject) {
            }

            @Override
            public void trackEvent(Event<?> eventInstance, Context context) {
            }

            @Override
            public int getAppSequence() {
                return 0;
            }

            @Override
            public int getSdkSequence() {
                return 0;
            }
        });
        // A Wi-Fi network that went away: the system no longer has its info.
        Network gone = ShadowNetwork.newInstance(100);
        // Network 100 has Wi-Fi capabilities but null NetworkInfo. Network 101 has connected Wi-Fi
        // info whose extra info is the hotspot name in quotes, the form the system uses for SSIDs.
        shadowOf(cm).addNetwork(gone, null);
        shadowOf(cm).setNetworkCapabilities(gone, wifiCapabilities());
        Network conductor = ShadowNetwork.newInstance(101);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(info).setExtraInfo("\"AB1U\"");
        shadowOf(cm).addNetwork(conductor, info);
        shadowOf(cm).setNetworkCapabilities(conductor, wifiCapabilities());
        BindProcessState bind = new BindProcessState();
        // The bind state's helper is replaced with a KeepAliveConnection the test holds, and it is
        // stopped straight after the dispatch.
        bind.wifiHelper = new KeepAliveConnection();
        machine.register(bind);

        machine.dispatch(WifiStateEvent.AS_6_1__BIND_PROCESS_TO_WIFI_NETWORK);
        bind.wifiHelper.stop();

        // The context's socketFactory must be the one network 101 returns, which shows network 100
        // was passed over rather than bound or failed on.
        assertSame(conductor.getSocketFactory(), machine.getContext().socketFactory);
    }

    /**
     * Both networks get the same capabilities, Wi-Fi transport and not a VPN, so only their
     * NetworkInfo tells them apart.
     */
    private static NetworkCapabilities wifiCapabilities() {
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
        return caps;
    }
}
