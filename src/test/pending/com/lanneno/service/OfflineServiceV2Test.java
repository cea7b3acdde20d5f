package com.lanneno.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.lanneno.utils.TransUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The offline data service fetches timetable files from OFFLINE_FILES_PATH, a server on this
 * machine in tests, and copies them into the app's routes folder.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineServiceV2Test {

    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(8089);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private ServiceController<OfflineServiceV2> download(String name, int version) {
        File staging = new File(app.getCacheDir(), "staging");
        staging.mkdirs();
        Intent add = new Intent(app, OfflineServiceV2.class).setAction("FTP_ADD_CITY")
                .putExtra("fromFile", name)
                .putExtra("toFile", new File(staging, name).getAbsolutePath())
                .putExtra("version", version);
        ServiceController<OfflineServiceV2> service = Robolectric.buildService(OfflineServiceV2.class, add).create().startCommand(0, 1);
        service.withIntent(new Intent(app, OfflineServiceV2.class).setAction("FTP_DOWNLOAD")).startCommand(0, 2);
        return service;
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    @Test
    public void aMetadataFileIsDownloadedAndCopiedIntoTheRoutesFolder() throws Exception {
        String csv = "direction_id,name\n1,Up\n";
        server.enqueue(new MockResponse().setBody(csv));
        TransUtils.createRoutesDir(app);
        File copied = new File(TransUtils.getRoutesDirPath(app), "directionMetaData.csv.gz");

        download("directionMetaData.csv.gz", 7);
        waitFor(copied::exists);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/offline/metadata/directionMetaData.csv.gz", request.getPath());
        assertTrue(copied.exists());
        assertEquals(csv, new String(Files.readAllBytes(copied.toPath()), StandardCharsets.UTF_8));
        assertEquals("7", SharedPreferenceConnector.readString(app, "METADATAVERSION", "0"));
    }

    @Test
    public void aFailedDownloadIsKeptForARetry() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));
        TransUtils.createRoutesDir(app);

        download("directionMetaData.csv.gz", 8);
        waitFor(() -> !partialBacklog().isEmpty());

        Set<String> backlog = partialBacklog();
        assertEquals(1, backlog.size());
        assertTrue(backlog.iterator().next().contains("directionMetaData.csv.gz"));
        assertFalse(new File(TransUtils.getRoutesDirPath(app), "directionMetaData.csv.gz").exists());
        assertEquals("0", SharedPreferenceConnector.readString(app, "METADATAVERSION", "0"));
    }

    private Set<String> partialBacklog() {
        return app.getSharedPreferences("partialFile", Context.MODE_PRIVATE)
                .getStringSet("partialFileDetails", java.util.Collections.<String>emptySet());
    }
}
