/*
 * Tests RoutesSuggestionsTimetableActivity in its two ways of finding routes. Each test writes the
 * city, then either writes the bus files or starts a MockWebServer on port 8080 with one queued
 * search hit. Only after that does it call open(), so the screen finds whichever source is ready.
 * A pick ends the screen with RESULT_OK and the chosen Route under "route". A number with no route
 * shows no_stops_found and hides the list.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanneno.R;
import com.ralrobex.lanneno.planner.model.l3.Route;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The timetable's bus-number picker, opened as TimetableModeFragment opens it with the mode: with
 * the city's agency files on the device the routes load locally and are filtered as the user types;
 * without them the typed number goes to the city's route search.
 */
@RunWith(RobolectricTestRunner.class)
public class RoutesSuggestionsTimetableActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private RoutesSuggestionsTimetableActivity activity;
    private ListView list;

    private MockWebServer server;

    @Before
    public void cityData() throws Exception {
        TimetableTestCity.city(context);
    }

    @After
    public void stopServer() throws Exception {
        // Only the server test creates one; the others leave it null.
        if (server != null) {
            server.shutdown();
        }
    }

    private void open() throws Exception {
        Intent intent = new Intent().setClassName("com.lanneno", RoutesSuggestionsTimetableActivity.class.getName())
                .putExtra("mode", TimetableTestCity.bus());
        activity = Robolectric.buildActivity(RoutesSuggestionsTimetableActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.list_routes);
    }

    @Test
    public void aTypedBusNumberListsItsRouteAndThePickGoesBack() throws Exception {
        TimetableTestCity.busFiles(context);
        open();
        // The list gets its adapter once the local routes are loaded; the number is typed only
        // after that.
        TimetableTestCity.until(() -> list.getAdapter() != null);
        ((EditText) activity.findViewById(R.id.edittext_routes_suggestion)).setText("1a");
        // The list becomes visible once the typed number matches.
        TimetableTestCity.until(() -> list.getVisibility() == View.VISIBLE);

        assertEquals(1, list.getAdapter().getCount());
        String row = TimetableTestCity.text(list.getAdapter().getView(0, null, list));
        // The row names the route, both end stops and the agency; their order is not checked.
        assertTrue(row, row.contains("1A|") && row.contains("Gamma") && row.contains("Alpha") && row.contains("Agency Green"));
        list.performItemClick(null, 0, 0);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Route route = shadowOf(activity).getResultIntent().getParcelableExtra("route");
        assertEquals("R1", route.getRouteid());
        assertEquals("Gamma", route.getDestinationstop().getName());
        // The route carries its agency, whose short name is AG.
        assertEquals("AG", route.getAgencies().get(0).getShortname());
    }

    @Test
    public void aBusNumberNoRouteHasShowsTheNoRouteMessage() throws Exception {
        TimetableTestCity.busFiles(context);
        open();
        TimetableTestCity.until(() -> list.getAdapter() != null);
        ((EditText) activity.findViewById(R.id.edittext_routes_suggestion)).setText("99");
        TimetableTestCity.until(() -> activity.findViewById(R.id.no_stops_found).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_stops_found).getVisibility());
        // The list is hidden rather than left empty.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void withoutTheAgencyFilesTheBusNumberIsSearchedOnTheServer() throws Exception {
        server = new MockWebServer();
        server.start(8080);
        // One hit: route R7, number 17, from Alpha to Omega, agency_id 1; every field is a
        // one-item array.
        server.enqueue(new MockResponse().setBody("{\"hits\":{\"hits\":[{\"fields\":{\"agency_id\":[\"1\"],"
                + "\"custom_route_id\":[\"R7\"],\"route_short_name\":[\"17\"],\"source_stop_name\":[\"Alpha\"],"
                + "\"destination_stop_name\":[\"Omega\"],\"source_stop_id\":[\"1\"],\"destination_stop_id\":[\"9\"]}}]}}"));
        open();

        ((EditText) activity.findViewById(R.id.edittext_routes_suggestion)).setText("17");
        // Waits for the hit to become the list's only row.
        TimetableTestCity.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // The search goes to this index path with a page size of 20.
        assertEquals("/suggest/mumbai_bus/_search?size=20", request.getPath());
        // The body carries the typed number as route_short_name; readUtf8 consumes the body, so it
        // can be read only once.
        assertTrue(request.getBody().readUtf8().contains("\"route_short_name\":\"17\""));
        list.performItemClick(null, 0, 0);
        Route route = shadowOf(activity).getResultIntent().getParcelableExtra("route");
        assertEquals("R7", route.getRouteid());
        assertEquals("Omega", route.getDestinationstop().getName());
        // The hit has only agency_id 1, so the agency's name must come from the city data on the
        // device.
        assertEquals("Agency Green", route.getAgencies().get(0).getName());
    }
}
