/*
 * Each test goes through the sync helper, which queues two canned replies: a change list naming
 * one routes.csv URL on the same server, and that file's contents. The helper then runs
 * onPerformSync and waits for downloading to finish. The tests read the server's recorded
 * requests, the file on disk and getLatestVersion. The server starts before and stops after each
 * test, freeing port 8080.
 */
package com.lanneno.syncf.agency.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Looper;

import com.ralrobex.domain.agency.Agency2;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The agency data sync: it asks the server (API_URL, 127.0.0.1:8080 here) for the changes since
 * its version, downloads a newer version's BEST files into the agency's data folder and keeps the
 * new version; a version that is not newer downloads nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AgencyDataSyncAdapterTest {

    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server.start(8080);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /**
     * Polls isDownloadingDone up to 100 times at 50 ms, about 5 seconds, idling the main looper
     * each time, then idles once more so work posted after the flag flips also runs.
     */
    private AgencyDataSyncAdapter sync(int serverVersion) throws Exception {
        // Replies are served in queue order: the first request gets the change list, and the
        // second, if any, gets the CSV body.
        server.enqueue(new MockResponse().setHeader("Connection", "close").setBody("{\"code\":200,\"data\":{\"version\":" + serverVersion
                + ",\"changes\":[{\"agency\":\"best\",\"changeList\":[\"http://127.0.0.1:8080/files/routes.csv\"]}]}}"));
        server.enqueue(new MockResponse().setHeader("Connection", "close").setBody("route_id,alias\n1,A-1\n"));
        AgencyDataSyncAdapter adapter = new AgencyDataSyncAdapter(context, true, false);
        adapter.onPerformSync(new Account("Lanneno", "com.lanneno.syncf"), new Bundle(),
                "com.lanneno.syncf.agency.data", null, new SyncResult());
        for (int i = 0; i < 100 && !adapter.isDownloadingDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    @Test
    public void aNewerVersionBringsTheFilesAndIsKept() throws Exception {
        AgencyDataSyncAdapter adapter = sync(2);

        // The first recorded request must be the change-list call; its path is the failure
        // message.
        RecordedRequest changes = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(changes.getPath(), changes.getPath().startsWith("/api/sync/agency_data"));
        // The second request must be the file URL from the change list; the test compares only the
        // path, since the host is this server.
        assertEquals("/files/routes.csv", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        File routes = new File(Agency2.BEST.ensureDataDirectory(context.getFilesDir()), "routes.csv");
        // Newlines are stripped before comparing, so "route_id,alias\n1,A-1\n" becomes
        // "route_id,alias1,A-1" however the lines were written.
        assertEquals("route_id,alias1,A-1", new String(Files.readAllBytes(routes.toPath()), StandardCharsets.UTF_8).replace("\n", ""));
        assertEquals(2, adapter.getLatestVersion());
    }

    @Test
    public void aVersionThatIsNotNewerDownloadsNothing() throws Exception {
        AgencyDataSyncAdapter adapter = sync(0);

        server.takeRequest(5, TimeUnit.SECONDS);
        // Only the change-list request reached the server, so the queued CSV reply was never
        // served.
        assertEquals(1, server.getRequestCount());
        // The kept version stays 0, so a reply that is not newer does not replace it.
        assertEquals(0, adapter.getLatestVersion());
    }
}
