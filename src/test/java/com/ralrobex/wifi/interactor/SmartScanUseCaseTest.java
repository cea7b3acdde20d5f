package com.ralrobex.wifi.interactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.ralrobex.app.core.executor.BackgroundExecutorFactory;
import com.ralrobex.app.core.executor.MainThreadSchedulerFactory;
import com.ralrobex.usecase.DefaultObserver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Provider;

import dagger.internal.MembersInjectors;

/**
 * A smart scan picks the conductor's access point out of the scan results the device reports:
 * the use case registers its SmartScanBR receiver, which hands each scan-results broadcast to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartScanUseCaseTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SmartScanUseCase useCase;

    @After
    public void stop() {
        if (useCase != null) {
            useCase.dispose();
        }
        // the use case's poll thread outlives the test and asks this Wi-Fi manager for a scan every two seconds;
        // with results left in it Robolectric posts their broadcast to the main looper, between or in later tests
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>());
    }

    @Test
    public void conductorApIsPickedFromScanResults() {
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                result("11:22:33:44:55:66", "HomeNetwork", -30),
                result("0a:1b:2c:3d:4e:5f", "BEST123U", -75),
                result("0a:1b:2c:3d:4e:70", "BEST456D", -45)));

        // Joined as the app's graph joins them: the receiver injected into the use case.
        SmartScanUseCaseMembersInjector injector = (SmartScanUseCaseMembersInjector)
                SmartScanUseCaseMembersInjector.create(SmartScanBRFactory.create(MembersInjectors.noOp()));
        useCase = (SmartScanUseCase) SmartScanUseCaseFactory.create(injector,
                (Provider) BackgroundExecutorFactory.getInstance(),
                (Provider) MainThreadSchedulerFactory.getInstance(), () -> app).get();

        AtomicReference<ApEntry> best = new AtomicReference<>();
        useCase.execute(new DefaultObserver<ApEntry>() {
            @Override
            public void onNext(ApEntry entry) {
                best.set(entry);
            }
        }, null);

        long end = System.currentTimeMillis() + 10000;
        while (best.get() == null && System.currentTimeMillis() < end) {
            app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
        assertNotNull(best.get());
        // The home network is not a conductor's; the stronger of the two buses comes first.
        assertEquals("BEST456D", best.get().ssid);
        assertEquals(2, useCase.getResults().size());
    }

    @Test
    public void disposeStopsTheScan() {
        SmartScanUseCaseMembersInjector injector = (SmartScanUseCaseMembersInjector)
                SmartScanUseCaseMembersInjector.create(SmartScanBRFactory.create(MembersInjectors.noOp()));
        useCase = (SmartScanUseCase) SmartScanUseCaseFactory.create(injector,
                (Provider) BackgroundExecutorFactory.getInstance(),
                (Provider) MainThreadSchedulerFactory.getInstance(), () -> app).get();
        useCase.execute(new DefaultObserver<ApEntry>() {
        }, null);
        long end = System.currentTimeMillis() + 10000;
        while (!scanReceiverRegistered() && System.currentTimeMillis() < end) {
            sleep();
        }
        assertTrue(scanReceiverRegistered());

        useCase.dispose();

        // Disposing ends the scan: its receiver no longer takes scan-results broadcasts.
        end = System.currentTimeMillis() + 10000;
        while (scanReceiverRegistered() && System.currentTimeMillis() < end) {
            sleep();
        }
        assertFalse(scanReceiverRegistered());
    }

    private boolean scanReceiverRegistered() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof SmartScanBR) {
                return true;
            }
        }
        return false;
    }

    private static ScanResult result(String bssid, String ssid, int level) {
        ScanResult r = new ScanResult();
        r.BSSID = bssid;
        r.SSID = ssid;
        r.level = level;
        r.capabilities = "[ESS]";
        return r;
    }

    private static void sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
