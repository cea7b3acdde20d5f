/*
 * Checks that a token saved through TokenService is read back through WifiController for the same
 * BSSID and SSID, and not for another BSSID. Both use cases come from their Dagger factories over
 * one shared repository provider. Each is given the background executor and the main-thread
 * scheduler. Observers are therefore called later, and waitFor keeps idling the main looper until
 * a result arrives or ten seconds pass.
 */
package com.ralrobex.wifi.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralrobex.app.core.executor.BackgroundExecutorFactory;
import com.ralrobex.app.core.executor.MainThreadSchedulerFactory;
import com.ralrobex.data.lanneno.remote.BssidSsidCacheFactory;
import com.ralrobex.data.lanneno.repository.WifiConnectionRepositoryFactory;
import com.ralrobex.storage.provider.PreferencesProviderFactory;
import com.ralrobex.usecase.DefaultObserver;
import com.ralrobex.wifi.profile.BssidEntry;
import com.ralrobex.wifi.profile.WifiConnectionApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Provider;

import dagger.internal.MembersInjectors;

/** The token the conductor's device gives for a network is kept and read back for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConductorTokenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // Joined as the app's graph joins them: one repository for the save and the read use cases.
    private final Provider<WifiConnectionApi> repository = (Provider) WifiConnectionRepositoryFactory.create(
            BssidSsidCacheFactory.create(() -> app, PreferencesProviderFactory.provider()));

    private final TokenService tokenService = (TokenService) TokenServiceFactory.create(MembersInjectors.noOp(),
            (Provider) BackgroundExecutorFactory.getInstance(), (Provider) MainThreadSchedulerFactory.getInstance(),
            repository).get();

    private final WifiController wifiController = (WifiController) WifiControllerFactory.create(MembersInjectors.noOp(),
            (Provider) BackgroundExecutorFactory.getInstance(), (Provider) MainThreadSchedulerFactory.getInstance(),
            repository).get();

    @Test
    public void savedTokenIsReadBackForTheSameNetworkOnly() {
        AtomicBoolean saved = new AtomicBoolean();
        tokenService.fetchToken(new DefaultObserver<Void>() {
            @Override
            public void onComplete() {
                saved.set(true);
            }
        }, TokenService.TokenRequest.create("0a:1b:2c:3d:4e:5f", "BEST123U", "17"));
        // waitFor gives up after ten seconds without failing, so it is the assertTrue after it
        // that reports a save which never completed.
        waitFor(saved::get);
        assertTrue(saved.get());

        assertEquals("17", read("0a:1b:2c:3d:4e:5f", "BEST123U").value);
        // This BSSID differs from the saved one only in its last byte and has the same SSID. The
        // null value shows that entries are keyed on the BSSID as well as the SSID.
        assertNull(read("0a:1b:2c:3d:4e:60", "BEST123U").value);
    }

    /**
     * Returns the first entry that onNext delivers. If none arrives within waitFor's limit it
     * returns null, and the caller's .value then throws.
     */
    private BssidEntry read(String bssid, String ssid) {
        AtomicReference<BssidEntry> entry = new AtomicReference<>();
        wifiController.execute(new DefaultObserver<BssidEntry>() {
            @Override
            public void onNext(BssidEntry e) {
                entry.set(e);
            }
        }, WifiController.Params.forNetwork(bssid, ssid));
        waitFor(() -> entry.get() != null);
        return entry.get();
    }

    /**
     * Checks done about every 20 ms and idles the main looper each time, so results posted there
     * get delivered. It returns after 10 000 ms or on interrupt without failing, and leaves the
     * verdict to the caller's assert.
     */
    static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
