/*
 * Runs the agency data sync the way the sync framework starts it. The test registers
 * AgencyDataProvider under the sync authority and binds AgencyDataSyncService. It then gets the
 * ISyncAdapter interface over the returned binder and calls startSync while posing as the system
 * uid. The MockWebServer on port 8080 answers with an empty change set. The test polls until a
 * request arrives and checks that its path is the agency data endpoint. The server is started
 * before each test and shut down after it, so no state passes between tests.
 */
package com.lanneno.syncf.agency.data;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBinder;

/** The agency data sync service: the sync framework's start through its binder runs the agency data sync. */
@RunWith(RobolectricTestRunner.class)
public class AgencyDataSyncServiceTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        server.start(8080);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void aSyncStartedThroughTheBinderAsksForTheAgencyDataChanges() throws Exception {
        // The reply reports version 0 and an empty changes array, so the sync has nothing to
        // apply. "Connection: close" makes the server drop the socket after this one response.
        server.enqueue(new MockResponse().setHeader("Connection", "close").setBody("{\"code\":200,\"data\":{\"version\":0,\"changes\":[]}}"));
        // Registers the provider under the same authority string that startSync is given below.
        Robolectric.setupContentProvider(AgencyDataProvider.class, "com.lanneno.syncf.agency.data");
        IBinder binder = Robolectric.buildService(AgencyDataSyncService.class).create().get().onBind(new Intent());

        // the framework's own call (only the system may make it): ISyncAdapter.startSync(syncContext, authority, account, extras)
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        // ISyncAdapter is not in the public SDK, so its Stub is loaded by reflection. asInterface
        // turns the service's binder into the adapter interface.
        Object syncAdapter = Class.forName("android.content.ISyncAdapter$Stub").getMethod("asInterface", IBinder.class).invoke(null, binder);
        // Methods are matched by name only, so the parameter types never have to be spelled out.
        // Every method named startSync gets the same four arguments, with a null sync context.
        for (Method method : syncAdapter.getClass().getMethods()) {
            if (method.getName().equals("startSync")) {
                method.invoke(syncAdapter, null, "com.lanneno.syncf.agency.data", new Account("Lanneno", "com.lanneno.syncf"), new Bundle());
            }
        }

        // The sync does not run on the test thread. The loop idles the main looper and sleeps 50
        // ms, at most 200 times (about 10 s), and stops as soon as the server has counted a
        // request.
        for (int i = 0; i < 200 && server.getRequestCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // takeRequest waits at most one second and returns null on timeout, which assertNotNull
        // then reports as a failure.
        RecordedRequest changes = server.takeRequest(1, TimeUnit.SECONDS);
        assertNotNull(changes);
        assertTrue(changes.getPath(), changes.getPath().startsWith("/api/sync/agency_data"));
    }
}
