package com.lanneno.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.garrerel.common.persistance.SharedPreferenceConnector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The settings sync asks the server (SERVER_URL, this machine in tests) for the app's version
 * rules and tells the app when an update is needed.
 */
@RunWith(RobolectricTestRunner.class)
public class DBSettingIntentServiceTest {

    private MockWebServer server;
    private Application app;
    private final List<Intent> updateDialogs = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(8089);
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

    private void sync(String settingsJson) throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"5000\",\"statusmessage\":\"SUCCESS\",\"settings\":" + settingsJson + "}"));
        Robolectric.buildIntentService(DBSettingIntentService.class, new Intent(app, DBSettingIntentService.class)).create().handleIntent();
        for (int i = 0; i < 100 && updateDialogs.isEmpty() && server.getRequestCount() == 0; i++) {
            Thread.sleep(50);
        }
        for (int i = 0; i < 40 && updateDialogs.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void anAppBelowTheMinimumVersionMustUpdate() throws Exception {
        sync("[{\"setting\":\"MINVERSION\",\"value\":\"2.0\"},{\"setting\":\"METADATAVERSION\",\"value\":\"4\"}]");

        assertEquals("/list/dbsettings", server.takeRequest().getPath().substring(0, 16));
        assertEquals(1, updateDialogs.size());
        assertEquals(2, updateDialogs.get(0).getIntExtra("isOptional", 0));
        assertEquals("2.0", SharedPreferenceConnector.readString(app, "MINVERSION", ""));
        // A mandatory update starts no timetable download.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aNewerVersionIsOfferedAndNewMetadataIsFetched() throws Exception {
        sync("[{\"setting\":\"LATESTVERSION\",\"value\":\"1.5\"},{\"setting\":\"METADATAVERSION\",\"value\":\"4\"}]");

        assertEquals(1, updateDialogs.get(0).getIntExtra("isOptional", 0));
        Intent first = shadowOf(app).getNextStartedService();
        assertNotNull(first);
        assertEquals(OfflineServiceV2.class.getName(), first.getComponent().getClassName());
    }
}
