/*
 * Drives the connectivity receiver with a faked active network and checks which services it
 * starts. When Wi-Fi is connected it starts the offline data service and then the event sync; when
 * Wi-Fi is disconnected it starts nothing. The receiver is called directly, and the started
 * services are read in order from the application shadow.
 */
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

    /**
     * The intent carries no extras, so the outcome depends only on the network set through the
     * ConnectivityManager shadow; it is shared by both tests.
     */
    private static final Intent CHANGE = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

    @Test
    public void connectingStartsTheOfflineAndEventSyncs() {
        Application app = RuntimeEnvironment.getApplication();
        setNetwork(app, NetworkInfo.DetailedState.CONNECTED, true);

        new NetworkChangeReceiver().onReceive(app, CHANGE);

        // Order matters: the offline service must be started before the event sync.
        assertEquals(OfflineServiceV2.class.getName(), nextAppService(app).getComponent().getClassName());
        assertEquals(EventSyncService.class.getName(), nextAppService(app).getComponent().getClassName());
    }

    @Test
    public void losingTheNetworkStartsNothing() {
        Application app = RuntimeEnvironment.getApplication();
        setNetwork(app, NetworkInfo.DetailedState.DISCONNECTED, false);

        new NetworkChangeReceiver().onReceive(app, CHANGE);

        assertNull(nextAppService(app));
    }

    /**
     * Installs a Wi-Fi network as the active one with the given detailed state; the connected flag
     * also picks the coarse state, so the two always agree.
     */
    private static void setNetwork(Application app, NetworkInfo.DetailedState state, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /**
     * The next service the app itself started. The Facebook SDK's first start in the process (in whichever
     * test comes first) binds Google's advertising-id service from its own thread; that bind is no step here.
     */
    private static Intent nextAppService(Application app) {
        Intent next;
        do {
            next = shadowOf(app).getNextStartedService();
        } while (next != null && next.getComponent() == null && "com.google.android.gms".equals(next.getPackage()));
        return next;
    }
}
