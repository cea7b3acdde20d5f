/*
 * Tests the planner results screen against a MockWebServer and holds setup that other screen tests
 * reuse. city() resets shared singletons and caches, writes the city data file and fakes a Wi-Fi
 * connection, and stop() builds stops. search() queues PLANS, or the given plans, as the server's
 * answer, opens results for Alpha to Gamma and waits for the list. The tests check the request
 * sent, the listed row and the detail screen's extras, the outside-bounds status handed back to
 * the caller, and the drive page's call to the traffic server.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.manager.common.urlcreators.URLCreator;
import com.lanneno.R;
import com.lanneno.db.DatabaseManager;
import com.lanneno.model.Plans;
import com.lanneno.utils.RouteFiles;
import com.ralrobex.lanneno.planner.model.l4.Stop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Plans from A to B come from the app's server and are listed per access mode; a plan opens its details. */
@RunWith(RobolectricTestRunner.class)
public class PlannerResultActivityTest {

    /**
     * The server reply holds one plan in two access modes, autoAndCab and walkOnly, which share
     * the same 1A bus leg from Alpha through Beta to Gamma. The walkOnly plan adds a walk leg
     * before the bus. Durations such as 003500 are what the first test sees listed as "35 min".
     */
    static final String PLANS = "{\"status\":\"5000\",\"statusmessage\":\"SUCCESS\",\"plans\":[{"
            + "\"autoAndCab\":[{\"duration\":\"003500\",\"starttimestamp\":\"20261216081000\",\"endtimestamp\":\"20261216084500\","
            + "\"localTransport\":\"AUTO_AND_CAB\",\"legs\":[{\"mode\":\"BUS\",\"routeShortName\":\"1A\",\"agencyId\":\"1\","
            + "\"duration\":\"003500\",\"starttimestamp\":\"20261216081000\","
            + "\"startpoint\":{\"lat\":\"19.00\",\"lon\":\"72.80\",\"name\":\"Alpha\"},"
            + "\"intermediatestops\":[{\"lat\":\"19.01\",\"lon\":\"72.81\",\"name\":\"Beta\"}],"
            + "\"endpoint\":{\"lat\":\"19.02\",\"lon\":\"72.82\",\"name\":\"Gamma\"}}]}],"
            + "\"walkOnly\":[{\"duration\":\"004000\",\"starttimestamp\":\"20261216080500\",\"endtimestamp\":\"20261216084500\","
            + "\"walkDuration\":\"000500\",\"localTransport\":\"WALK_ONLY\",\"legs\":[{\"mode\":\"WALK\",\"duration\":\"000500\",\"distance\":\"0.4\","
            + "\"starttimestamp\":\"20261216080500\",\"walkinstructions\":[\"Head north on Station Road\"],"
            + "\"startpoint\":{\"lat\":\"19.00\",\"lon\":\"72.80\",\"name\":\"Home\"},"
            + "\"endpoint\":{\"lat\":\"19.00\",\"lon\":\"72.80\",\"name\":\"Alpha\"}},"
            + "{\"mode\":\"BUS\",\"routeShortName\":\"1A\",\"agencyId\":\"1\",\"duration\":\"003500\",\"starttimestamp\":\"20261216081000\","
            + "\"startpoint\":{\"lat\":\"19.00\",\"lon\":\"72.80\",\"name\":\"Alpha\"},"
            + "\"intermediatestops\":[{\"lat\":\"19.01\",\"lon\":\"72.81\",\"name\":\"Beta\"}],"
            + "\"endpoint\":{\"lat\":\"19.02\",\"lon\":\"72.82\",\"name\":\"Gamma\"}}]}]}]}";

    private final Context context = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    /**
     * Writes the given lines as a file under RouteFiles' routes directory, creating missing parent
     * directories. The lines are joined with "\n" and end with a trailing newline, then gzipped,
     * then AES-encrypted.
     */
    static void write(Context context, String path, String... lines) throws Exception {
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        // The gzip stream must be closed before gz is read, because closing writes the gzip
        // trailer; reading the bytes inside the try would give a truncated archive.
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // Cipher.getInstance("AES") takes the provider's default mode and padding. Encryption runs
        // after compression, so the file holds the cipher text of the whole gzip archive.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
        File f = new File(RouteFiles.getRoutesDirPath(context), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(f)) {
            fos.write(cipher.doFinal(gz.toByteArray()));
        }
    }

    /** A city with one bus agency, the app on Wi-Fi, a fresh database and a fresh drive page. */
    public static void city(Context context) throws Exception {
        // Drops the DatabaseManager singleton so that the next getInstance call creates it anew
        // for this test's application.
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
        // the results' drive page is one shared fragment; an earlier test's results screen still holds it
        ReflectionHelpers.setStaticField(NPlannerResultDriveFragment.class, "instance", null);
        // Empties the static agency cache, keyed by city and mode, that earlier tests may have
        // filled.
        com.solsania.lanneno.offline.loader.ScheduleCache.agenciesByCityMode.clear();
        // The current city name is Mumbai, the same name the city row below carries and that
        // PlannerLocationActivityTest uses to read favourites back.
        SharedPreferenceConnector.writeString(context, "currentCityName", "Mumbai");
        // Three CSV rows are written: a city row for Mumbai, a mode row for Bus, and one agency
        // row for Agency Green.
        write(context, "splashCityData.csv.gz", "city,1,Mumbai,18.89,19.27,72.77,73.05,19.0760,72.8777,IN,1",
                "mode,1,Bus", "1,Agency Green,AG,#00aa00");
        // A connected Wi-Fi network becomes the active one. mTypeName is set by reflection so that
        // getTypeName() returns "WIFI", since ShadowNetworkInfo.newInstance takes no type name.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
    }

    /**
     * Stops built here carry a name, a latitude and a longitude as strings, and no id.
     */
    public static Stop stop(String name, String lat, String lon) {
        Stop stop = new Stop();
        stop.setName(name);
        stop.setLat(lat);
        stop.setLon(lon);
        return stop;
    }

    /** Opens the results for Alpha to Gamma and waits for the server's plans to be listed. */
    static PlannerResultActivity search(MockWebServer server) throws Exception {
        return search(server, PLANS);
    }

    /** Opens the results for Alpha to Gamma and waits for the server's given plans to be listed. */
    static PlannerResultActivity search(MockWebServer server, String plans) throws Exception {
        // The answer is queued before the screen is built so it is ready whenever the screen asks.
        server.enqueue(new MockResponse().setBody(plans));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlannerResultActivity.class)
                .putExtra("starting_point", stop("Alpha", "19.00", "72.80"))
                .putExtra("destination_point", stop("Gamma", "19.02", "72.82"));
        PlannerResultActivity activity = Robolectric.buildActivity(PlannerResultActivity.class, intent).setup().get();
        // The plans arrive through a background call, so the main looper is idled every 20 ms for
        // up to 15 s until the results list exists. If time runs out, the activity is returned as
        // it is and the caller's assertions fail.
        long end = System.currentTimeMillis() + 15000;
        while (activity.findViewById(R.id.lv_planner_results) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    @Before
    public void setUp() throws Exception {
        city(context);
        server = new MockWebServer();
        // The server uses the fixed port 8080 because the plan request reaches it with no
        // serverOverride set, as the /planner path taken in the first test shows.
        server.start(8080);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void plansFromTheServerAreListedAndOpenTheirDetails() throws Exception {
        PlannerResultActivity activity = search(server);

        // takeRequest returns the plan request the search already sent. Its body names both ends
        // and holds the destination latitude 19.02 and the WALK_ONLY mode.
        RecordedRequest request = server.takeRequest();
        assertEquals("/planner", request.getPath());
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("\"sourcePlace\":\"Alpha\"") && body.contains("\"destinationPlace\":\"Gamma\""));
        assertTrue(body, body.contains("19.02") && body.contains("WALK_ONLY"));

        // the first page lists the auto/cab plan: its times and length
        ListView list = activity.findViewById(R.id.lv_planner_results);
        // Footers are subtracted so that only plan rows are counted. There is one row, from
        // autoAndCab, even though the reply also holds a walkOnly plan.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        // The time parts of the start and end stamps, 081000 and 084500, are shown as "8:10 AM -
        // 8:45 AM", and the duration 003500 as "35 min".
        assertEquals("8:10 AM - 8:45 AM", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("35 min", ((TextView) row.findViewById(R.id.tv_duration)).getText().toString());

        // Tapping the row starts the details screen with the from name and the destination as
        // "lat,lon" taken from the Gamma stop. The plan itself is passed as a Parcelable whose
        // first leg is the 1A bus.
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlannerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Alpha", next.getStringExtra("intent_params_from"));
        assertEquals("19.02,72.82", next.getStringExtra("intent_params_to_loc"));
        Plans plan = next.getParcelableExtra("intent_params_solution");
        assertEquals("1A", plan.getLegs().get(0).getRouteShortName());
    }

    @Test
    public void pointOutsideTheCityClosesTheResultsWithItsStatus() throws Exception {
        // The reply carries only a status and no plans; the screen finishes itself and hands the
        // status back as an ApiTask.ResultCode.
        server.enqueue(new MockResponse().setBody("{\"status\":\"4001\",\"statusmessage\":\"SOURCE_OUTSIDE_BOUNDS\"}"));
        Intent intent = new Intent(context, PlannerResultActivity.class)
                .putExtra("starting_point", stop("Far", "28.61", "77.20"))
                .putExtra("destination_point", stop("Gamma", "19.02", "72.82"));
        PlannerResultActivity activity = Robolectric.buildActivity(PlannerResultActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 15000;
        // The screen finishes only after the background answer, so the main looper is idled until
        // isFinishing() is true or 15 s have passed.
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        // the planner screen reads the status to clear the starting point
        assertEquals(com.lanneno.task.ApiTask.ResultCode.SOURCE_OUTSIDE_BOUNDS,
                shadowOf(activity).getResultIntent().getSerializableExtra("plnr_result_err_status_msg"));
    }

    @Test
    public void drivePageListsRoadRoutesFromTheTrafficServer() throws Exception {
        PlannerResultActivity activity = search(server);
        // Consumes the plan request so that the takeRequest further down returns the traffic
        // request.
        server.takeRequest();
        // The traffic answer is queued and the override is set before the drive page is shown, so
        // this same server answers that page's request. The finally block clears the override even
        // when an assertion fails.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"value\":{\"source\":\"Alpha\",\"destination\":\"Gamma\","
                + "\"skinnyRoutes\":[{\"distance\":\"5.2 km\",\"route\":\"\",\"summary\":\"Station Road\",\"tte\":\"18 mins\","
                + "\"roadProperties\":[],\"routeAlert\":{\"alertCount\":2,\"blackListed\":false,\"roadAreas\":\"\"}}]}}"));
        URLCreator.serverOverride = server.url("/").toString();
        try {
            ((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
            ListView routes = null;
            long end = System.currentTimeMillis() + 15000;
            // The loop idles before each lookup because the page's list exists only once the
            // fragment's view is built, and gets an adapter only after the answer.
            do {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                routes = activity.findViewById(R.id.lv_planner_results_drive);
            } while ((routes == null || routes.getAdapter() == null) && System.currentTimeMillis() < end);

            RecordedRequest request = server.takeRequest();
            assertTrue(request.getPath(), request.getPath().endsWith("/Route/TravelTime"));
            String body = request.getBody().readUtf8();
            // Either formatting of Alpha's coordinates is accepted.
            assertTrue(body, body.contains("19.0,72.8") || body.contains("19.00,72.80"));
            android.view.View row = routes.getAdapter().getView(0, null, routes);
            // The row shows the answer's summary, tte and distance as Station Road, 18 mins and
            // (5.2 km).
            assertTrue(PlannerDetailActivityTest.text(row), PlannerDetailActivityTest.text(row).contains("Station Road|18 mins (5.2 km)"));
        } finally {
            URLCreator.serverOverride = null;
        }
    }
}
