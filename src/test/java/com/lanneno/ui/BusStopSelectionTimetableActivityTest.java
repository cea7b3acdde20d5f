/*
 * Checks the boarding-stop picker. Before each test, TimetableTestCity writes a city and its bus
 * files. The first route of the "AG" routes file is loaded, its offline trip for R1 is attached,
 * and the activity is opened with route and mode extras. The offline tests check three stops,
 * Alpha to Gamma, listed above a footer row. They also check that "bet" filters the list to Beta,
 * that a Beta pick is returned, that clicking the footer does not finish, and that an unknown name
 * shows the no-stops message. The server test deletes the trips file and reloads the route without
 * an offline trip, so the activity asks port 8080 for the stops.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.calendar.OfflineTripLoader;
import com.lanneno.calendar.RouteLoader;
import com.lanneno.utils.RouteFiles;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l4.Stop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The boarding-stop picker, opened as TimetableModeFragment opens it: with the chosen route and
 * its offline trip (read by the app's loaders from the agency's files), it lists the route's stops
 * in order and returns the one picked; without the trips file it asks the server for them.
 */
@RunWith(RobolectricTestRunner.class)
public class BusStopSelectionTimetableActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private BusStopSelectionTimetableActivity activity;
    private ListView list;
    /**
     * Only the server test creates this, which is why stopServer checks for null.
     */
    private MockWebServer server;

    @Before
    public void open() throws Exception {
        TimetableTestCity.city(context);
        TimetableTestCity.busFiles(context);
        // Reads the gzip routes file from the city's folder and keeps the first route, the one
        // whose trip is loaded for R1 below.
        Route route = RouteLoader.loadRoutes(context, RouteFiles.getCityRoutesPath(context, "AG", "AG_routes.csv.gz"),
                TimetableTestCity.agency(), 2).get(0);
        // With the offline trip attached, the activity lists the stops from it without any
        // request.
        route.setOfflineTrip(OfflineTripLoader.loadOfflineTrip(context, "AG",
                RouteFiles.getCityRoutesPath(context, "AG", "AG_trips.csv.gz"), "R1", 2));
        Intent intent = new Intent().setClassName("com.lanneno", BusStopSelectionTimetableActivity.class.getName())
                .putExtra("route", route).putExtra("mode", TimetableTestCity.bus());
        activity = Robolectric.buildActivity(BusStopSelectionTimetableActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.list_stops);
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    @Test
    public void withoutTheTripsFileTheRoutesStopsComeFromTheServer() throws Exception {
        server = new MockWebServer();
        server.start(8080);
        // The first reply lists two stops, Delta and Epsilon. The queued 500 below is for the
        // second activity opened later in this test.
        server.enqueue(new MockResponse().setBody("{\"status\":\"5000\",\"stop\":[{\"id\":\"11\",\"name\":\"Delta\"},"
                + "{\"id\":\"12\",\"name\":\"Epsilon\"}]}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        // Removes the trips file written during setup, and the route is loaded again with no
        // offline trip attached.
        new File(RouteFiles.getCityRoutesPath(context, "AG", "AG_trips.csv.gz")).delete();
        Route route = RouteLoader.loadRoutes(context, RouteFiles.getCityRoutesPath(context, "AG", "AG_routes.csv.gz"),
                TimetableTestCity.agency(), 2).get(0);
        Intent intent = new Intent().setClassName("com.lanneno", BusStopSelectionTimetableActivity.class.getName())
                .putExtra("route", route).putExtra("mode", TimetableTestCity.bus());

        final BusStopSelectionTimetableActivity online = Robolectric.buildActivity(BusStopSelectionTimetableActivity.class, intent).setup().get();
        final ListView stops = online.findViewById(R.id.list_stops);
        // The list becomes visible only once the server's stops have been shown, so the test waits
        // for that.
        TimetableTestCity.until(() -> stops.getVisibility() == View.VISIBLE);

        // The path starts with the agency, route and user id segments; the device id that follows
        // is not checked.
        assertTrue(server.takeRequest(5, TimeUnit.SECONDS).getPath().startsWith("/list/stop/agencyid/1/routeid/R1/userid/-9/deviceid/"));
        // Footer rows are subtracted so only stop rows are counted: 2, from the server reply.
        assertEquals(2, stops.getAdapter().getCount() - stops.getFooterViewsCount());
        assertTrue(TimetableTestCity.text(stops.getAdapter().getView(1, null, stops)).contains("Epsilon"));

        // a server error leaves the list hidden
        final BusStopSelectionTimetableActivity failed = Robolectric.buildActivity(BusStopSelectionTimetableActivity.class, intent).setup().get();
        // The second activity's request receives the 500. The sleep and looper idle let the
        // failure be handled before the list's visibility is read.
        TimetableTestCity.until(() -> server.getRequestCount() == 2);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, failed.findViewById(R.id.list_stops).getVisibility());
    }

    @Test
    public void theRoutesStopsAreListedInOrderAndThePickGoesBack() throws Exception {
        assertEquals(View.VISIBLE, list.getVisibility());
        // Three stop rows come from the offline trip; the footer is excluded from the count.
        assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertTrue(TimetableTestCity.text(list.getAdapter().getView(0, null, list)).contains("Alpha"));
        assertTrue(TimetableTestCity.text(list.getAdapter().getView(2, null, list)).contains("Gamma"));

        ((EditText) activity.findViewById(R.id.edittext_stops_suggestion)).setText("bet");
        TimetableTestCity.until(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        // Position 0 of the filtered list is Beta.
        list.performItemClick(null, 0, 0);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Beta", ((Stop) shadowOf(activity).getResultIntent().getParcelableExtra("stop")).getName());
    }

    @Test
    public void theRowBelowTheStopsPicksNoStop() throws Exception {
        // the last row is the "go to planner" footer under the three stops
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);

        // Clicking the footer does not finish the activity with a stop.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aNameNoStopOfTheRouteHasSaysSo() throws Exception {
        ((EditText) activity.findViewById(R.id.edittext_stops_suggestion)).setText("Omega");
        final TextView line1 = activity.findViewById(R.id.line1);
        // The message is set only after filtering finishes, so the test waits until line1 shows
        // it.
        TimetableTestCity.until(() -> line1.getText().toString().equals(activity.getString(R.string.timetable_no_bus_stop_found_line1)));

        assertEquals(activity.getString(R.string.timetable_no_bus_stop_found_line1), line1.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_stops_found).getVisibility());
    }
}
