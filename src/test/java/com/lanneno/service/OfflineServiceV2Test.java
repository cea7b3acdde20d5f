/*
 * Starts the offline data service with the same action sequences its callers send, and checks the
 * files, preferences, broadcasts and notifications it leaves behind. Two local servers stand in
 * for the file host on port 8089 and the API on port 8080. Because the service fetches on its own
 * threads, each test waits until both thread handlers exist, sends its commands, then polls the
 * main looper until a condition holds. setUp gives each test a fresh database, a cleared analytics
 * instance and notification list, and the meta folder; tearDown stops both servers and quits the
 * two thread loopers.
 */
package com.lanneno.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.lanneno.R;
import com.lanneno.datasync.metrofare.FileSyncManager;
import com.lanneno.datasync.metroproduct.MetroProductClient;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.ui.BaseActivity;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The offline data service, started as DbSettingsSyncManager and the splash screen start it
 * (FTP_START, one FTP_ADD_CITY per file, FTP_DOWNLOAD, then FTP_ADD_AGENCIES), fetches each file
 * from OFFLINE_FILES_PATH (this machine in tests) and copies it from the meta folder into the
 * routes folder on its own download and copy threads; the agencies to fetch come from SERVER_URL.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineServiceV2Test {

    /**
     * File host on 8089: city files are requested under /offline/metadata/ and agency archives
     * under /offline/.
     */
    private MockWebServer server;
    /**
     * API server on 8080, answering the agency sync list.
     */
    private MockWebServer api;
    private Application app;
    /**
     * Kept in a field so that tearDown can reach the service's handlers; it stays null in a test
     * that never starts the service.
     */
    private ServiceController<OfflineServiceV2> service;
    /**
     * Collected in arrival order so that tests can count exactly how many were sent.
     */
    private final List<String> cityFileBroadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(8089);
        api = new MockWebServer();
        api.start(8080);
        app = RuntimeEnvironment.getApplication();
        // A fresh database keeps notifications stored by earlier tests out of the first-row check
        // at the end of the agency test.
        com.lanneno.db.TestDatabase.freshOn(app);
        // Resetting the static instance makes the event manager build a new one on its next use.
        ReflectionHelpers.setStaticField(CleverTapEventManager.class, "instance", null);
        // This static list outlives each test, so it is emptied for every test to start with no
        // notifications.
        BaseActivity.notifications.clear();
        // the splash screen makes the meta folder, the settings sync the routes folder
        TransUtils.createMetaDir(app);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cityFileBroadcasts.add(intent.getAction());
            }
        }, new IntentFilter("city_file_downloaded"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        api.shutdown();
        // the service never ends its download and copy threads; they would outlive the test
        for (String thread : service == null ? new String[0] : new String[] {"downloadHandler", "copyHandler"}) {
            // Handlers are read by field name; a null one means that thread never started and has
            // no looper to quit. quitSafely still lets messages already due run first.
            Handler handler = ReflectionHelpers.getField(service.get(), thread);
            if (handler != null) handler.getLooper().quitSafely();
        }
    }

    /** Creates the service and starts it with the intent once both its threads are up: a local server answers at once, before a device's network would. */
    private ServiceController<OfflineServiceV2> start(Intent intent) {
        ServiceController<OfflineServiceV2> created = Robolectric.buildService(OfflineServiceV2.class, intent).create();
        // Waits up to about one second, in 10 ms steps, for both handler fields to be set; if they
        // never are, the command is sent anyway.
        for (int i = 0; i < 100 && (ReflectionHelpers.getField(created.get(), "downloadHandler") == null
                || ReflectionHelpers.getField(created.get(), "copyHandler") == null); i++) {
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        // The first command uses start id 1, which is why download numbers the following commands
        // from 2.
        return created.startCommand(0, 1);
    }

    private void download(List<String> files, int version) {
        service = start(new Intent(app, OfflineServiceV2.class).setAction("FTP_START"));
        // Start ids keep rising, so each command the service sees is distinct; FTP_START has
        // already taken id 1.
        int id = 2;
        for (String file : files) {
            // Each entry has the form fromFile,toFile; an entry a,b sends a as fromFile and b as
            // toFile, both with offset 0 and the given version.
            String[] fromTo = file.split(",");
            service.withIntent(new Intent(app, OfflineServiceV2.class).setAction("FTP_ADD_CITY")
                    .putExtra("fromFile", fromTo[0]).putExtra("toFile", fromTo[1])
                    .putExtra("offset", 0L).putExtra("version", version)).startCommand(0, id++);
        }
        // Sent last, once every city file has been added, with the next unused start id.
        service.withIntent(new Intent(app, OfflineServiceV2.class).setAction("FTP_DOWNLOAD")).startCommand(0, id);
    }

    /** Idles the main looper (the service retries there until its download thread is up), bounded. */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of a 100 ms idle plus a 50 ms sleep, so about fifteen seconds; the
        // asserts run afterwards whether or not the condition became true.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** What DbSettingsSyncManager sends when the metadata version changed: the city files, then the agencies. */
    @Test
    public void theCityFilesAndTheCitysChangedAgencyTimetablesAreFetched() throws Exception {
        // The city name read from this preference ends up in the notification title checked below.
        SharedPreferenceConnector.writeString(app, "currentCityName", "Pune");
        // Lists one agency at file version 3; its archive is then fetched from the file host, and
        // that version is stored under the agency's short name.
        api.enqueue(new MockResponse().setBody("{\"status\":\"5000\",\"agencies\":[{\"agencyshortname\":\"PMPML\",\"agency_file_version\":3}]}"));
        byte[] timetable = zip("stops.csv", "stop_id,name\n1,Swargate\n");
        // Answers every path: the agency path gets the zip, and any other path gets a body naming
        // that path, so each copied file can be matched to the request that produced it.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().equals("/offline/PMPML.zip") ? new MockResponse().setBody(new Buffer().write(timetable))
                        : new MockResponse().setBody("body of " + request.getPath());
            }
        });
        List<String> files = TransUtils.getSplashDataList(app);
        File routes = new File(TransUtils.getRoutesDirPath(app));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        download(files, 7);
        // Agencies are added after FTP_DOWNLOAD, under a start id above any that download used.
        service.withIntent(new Intent(app, OfflineServiceV2.class).setAction("FTP_ADD_AGENCIES")).startCommand(0, 9);
        // Done when there is one city-file broadcast and one notification; that notification is
        // the one that announces the downloaded timetables.
        waitFor(() -> cityFileBroadcasts.size() == 1 && shadowOf(notifications).getAllNotifications().size() == 1);

        assertTrue(api.takeRequest(1, TimeUnit.SECONDS).getPath().startsWith("/list/sync/userid/"));
        Set<String> paths = new TreeSet<>();
        // Takes files.size() city-file requests plus one request for the agency zip, hence <= in
        // the loop bound.
        for (int i = 0; i <= files.size(); i++) {
            paths.add(server.takeRequest(1, TimeUnit.SECONDS).getPath());
        }
        Set<String> expected = new TreeSet<>(Collections.singleton("/offline/PMPML.zip"));
        for (String file : files) {
            String name = file.split(",")[0];
            expected.add("/offline/metadata/" + name);
            // Each city file must land in the routes folder under its from-name, carrying the body
            // the dispatcher gave its path.
            assertEquals("body of /offline/metadata/" + name, read(new File(routes, name)));
        }
        assertEquals(expected, paths);
        // The version 7 sent with FTP_ADD_CITY is saved as a string after a successful run; the
        // failing test below shows it stays at the default 0 otherwise.
        assertEquals("7", SharedPreferenceConnector.readString(app, "METADATAVERSION", "0"));
        // the splash screen waits for this to go on with the city data
        assertEquals(1, cityFileBroadcasts.size());
        // the agency's archive is unpacked into its own routes folder and its version kept
        assertEquals("stop_id,name\n1,Swargate\n", read(new File(routes, "PMPML/stops.csv")));
        assertEquals(3, SharedPreferenceConnector.readInteger(app, "PMPML", 0));
        String title = app.getString(R.string.timetables_downloaded_push_click_title, "Pune");
        assertEquals(title, shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // The same title must also be the first notification stored in the database.
        assertEquals(title, DatabaseManager2.getInstance(app).getNotifications().get(0).getTitle());
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** FileSyncManager, on the metro ticket screen, starts the fare sync and waits for its broadcast. */
    @Test
    public void theMetroFareSyncFetchesTheProductFileAndTellsTheScreen() throws Exception {
        List<String> statuses = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                statuses.add(intent.getStringExtra("status"));
            }
        }, new IntentFilter(FileSyncManager.FILE_SYNC_BROADCAST_ACTION));
        // A zip whose one entry, product_types.json.gz, holds plain text; that text is expected
        // back in the routes folder under the product file name.
        server.enqueue(new MockResponse().setBody(new Buffer().write(zip("product_types.json.gz", "products"))));

        service = start(new Intent(app, OfflineServiceV2.class).setAction("FTP_MUMBAI_METRO_FARE_SYNC"));
        waitFor(() -> !statuses.isEmpty());

        // The path carries a timestamp query, so only its prefix is compared.
        assertTrue(server.takeRequest(1, TimeUnit.SECONDS).getPath().startsWith("/agency/reliance_metro.zip?timestamp="));
        assertEquals("[SUCCESS]", statuses.toString());
        assertEquals("products", read(new File(TransUtils.getRoutesDirPath(app), MetroProductClient.getAgencyProductFileName())));
    }

    /**
     * Builds an in-memory zip with one entry. Closing the stream through try-with-resources writes
     * the zip's central directory, and only then are the bytes a complete archive.
     */
    private static byte[] zip(String entry, String text) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return zip.toByteArray();
    }

    @Test
    public void aFailedDownloadIsRetriedOnceThenKeptForTheNextStart() throws Exception {
        // Every request gets a 404, so every download attempt fails.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404);
            }
        });
        // The second entry of the splash list is the single file this test downloads.
        String direction = TransUtils.getSplashDataList(app).get(1);

        download(Collections.singletonList(direction), 8);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());

        // Two requests in total: the first attempt and one retry.
        assertEquals(2, server.getRequestCount());
        // The failed file is kept as an intent URI in the partialFile preferences, so parsing the
        // entry back must give the same fromFile extra.
        Set<String> backlog = app.getSharedPreferences("partialFile", Context.MODE_PRIVATE)
                .getStringSet("partialFileDetails", Collections.<String>emptySet());
        assertEquals(1, backlog.size());
        assertEquals(direction.split(",")[0], Intent.parseUri(backlog.iterator().next(), 0).getStringExtra("fromFile"));
        // Nothing is copied, the metadata version stays at its default, and no city broadcast is
        // sent.
        assertFalse(new File(TransUtils.getRoutesDirPath(app), direction.split(",")[0]).exists());
        assertEquals("0", SharedPreferenceConnector.readString(app, "METADATAVERSION", "0"));
        assertTrue(cityFileBroadcasts.isEmpty());
    }

    /** The network receiver starts the service with no action; a copy left from an earlier run is tried again. */
    @Test
    public void aCopyThatStillFailsAtTheNextStartIsKeptAgain() throws Exception {
        // Points at the direction meta file with a ,1 suffix; no test run downloads that file
        // here, so every copy attempt fails.
        String gone = TransUtils.getDirectionMetaFilePath(app) + ",1";
        app.getSharedPreferences("uncopiedFile", Context.MODE_PRIVATE).edit()
                .putStringSet("copyFileDetails", Collections.singleton(gone)).commit();

        // Started with no action, as the network receiver starts it; the stored copy is then tried
        // again.
        service = start(new Intent(app, OfflineServiceV2.class));
        // three tries a second apart after the five second start check, then the entry is stored again
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf() && !uncopied().isEmpty());

        // The stored set must come back as exactly the same single entry, neither duplicated nor
        // changed.
        assertEquals(Collections.singleton(gone), uncopied());
    }

    /**
     * Returns an empty set when the key is absent, so an empty result in waitFor means nothing has
     * been stored again yet.
     */
    private Set<String> uncopied() {
        return app.getSharedPreferences("uncopiedFile", Context.MODE_PRIVATE)
                .getStringSet("copyFileDetails", Collections.<String>emptySet());
    }
}
