package com.lanneno.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanneno.event.clevertap.EventSyncService;
import com.lanneno.service.OfflineServiceV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    private static final Intent CHANGE = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

    @Test
    public void connectingStartsTheOfflineAndEventSyncs() {
        Application app = RuntimeEnvironment.getApplication();
        setNetwork(app, NetworkInfo.DetailedState.CONNECTED, true);

        new NetworkChangeReceiver().onReceive(app, CHANGE);

        assertEquals(OfflineServiceV2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(EventSyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void losingTheNetworkStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        setNetwork(app, NetworkInfo.DetailedState.DISCONNECTED, false);

        new NetworkChangeReceiver().onReceive(app, CHANGE);

        assertNull(shadowOf(app).getNextStartedService());
    }

    private static void setNetwork(Application app, NetworkInfo.DetailedState state, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }
}
