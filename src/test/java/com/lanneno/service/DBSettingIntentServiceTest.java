package com.lanneno.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.lanneno.utils.TransUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * HomeActivity starts DBSettingIntentService (no extras): it posts the device settings to
 * SERVER_URL (this machine), keeps the version rules, asks for the update dialog and has
 * OfflineServiceV2 fetch the city files when the metadata version changed.
 */
@RunWith(RobolectricTestRunner.class)
public class DBSettingIntentServiceTest {

    private MockWebServer server;
    private Application app;
    private final List<Intent> updateDialogs = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the sync manager is a singleton keeping the first context it was given
        ReflectionHelpers.setStaticField(DbSettingsSyncManager.class, "instance", null);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = new MockWebServer();
        server.start(8080);
        app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateDialogs.add(intent);
            }
        }, new IntentFilter("update_dialog"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void sync(MockResponse answer) throws Exception {
        server.enqueue(answer);
        Robolectric.buildIntentService(DBSettingIntentService.class, new Intent(app, DBSettingIntentService.class)).create().handleIntent();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newSettingsOfferTheUpdateAndFetchTheCityFiles() throws Exception {
        sync(new MockResponse().setBody("{\"status\":\"5000\",\"statusmessage\":\"SUCCESS\",\"settings\":["
                + "{\"setting\":\"LATESTVERSION\",\"value\":\"1.5\"},{\"setting\":\"METADATAVERSION\",\"value\":\"4\"}]}"));

        assertTrue(server.takeRequest(1, TimeUnit.SECONDS).getPath().startsWith("/list/dbsettings/userid/"));
        assertEquals("1.5", SharedPreferenceConnector.readString(app, "LATESTVERSION", ""));
        assertEquals(1, updateDialogs.size());
        assertEquals(1, updateDialogs.get(0).getIntExtra("isOptional", 0));
        // FTP_START, one FTP_ADD_CITY per city file, FTP_DOWNLOAD and FTP_ADD_AGENCIES; the manager
        // reuses one Intent for all of them, and Robolectric records that same object, so only the
        // count and the last action are seen here (OfflineServiceV2Test sends the city files).
        int starts = 0;
        Intent last = null;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent() == null) continue; // the advertising id lookup of play services
            assertEquals(OfflineServiceV2.class.getName(), started.getComponent().getClassName());
            starts++;
            last = started;
        }
        assertEquals(2 + TransUtils.getSplashDataList(app).size() + 1, starts);
        assertEquals("FTP_ADD_AGENCIES", last.getAction());
    }

    @Test
    public void aServerErrorChangesNothing() throws Exception {
        sync(new MockResponse().setResponseCode(500));

        assertEquals(1, server.getRequestCount());
        assertEquals("", SharedPreferenceConnector.readString(app, "LATESTVERSION", ""));
        assertTrue(updateDialogs.isEmpty());
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            assertNull(started.getComponent());
        }
    }
}
