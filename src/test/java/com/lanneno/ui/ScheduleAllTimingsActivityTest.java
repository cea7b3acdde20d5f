/*
 * Tests ScheduleAllTimingsActivity with departures built in the test. They are handed over under
 * "itineraries2", "currentRoute", "currentAgency" and "currentItinerary". The stops of a picked
 * departure come from RoutesDetailsActivityTest's dispatching server. The marker proxy is switched
 * on for each test and off after it. Times are checked as 12-hour text, including the noon case,
 * and an empty list must show the empty view.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneno.R;
import com.ralrobex.lanneno.planner.model.l0.Itinerary;
import com.ralrobex.lanneno.planner.model.l2.Agency;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Every departure of the route, as "See All Timings" on the route details hands them over; one opens its stops. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleAllTimingsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        PlannerResultActivityTest.city(context);
        // Started in setUp before any screen opens; it answers the stops request of whichever trip
        // is picked.
        server = RoutesDetailsActivityTest.server(RoutesDetailsActivityTest.SCHEDULE);
        RoutesDetailsActivityTest.markersWithoutPlayServices(true);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        RoutesDetailsActivityTest.markersWithoutPlayServices(false);
    }

    /**
     * Only id and stoptime are set; stoptime is written as HHmmss.
     */
    private static Itinerary itinerary(String id, String stoptime) {
        Itinerary itinerary = new Itinerary();
        itinerary.setId(id);
        itinerary.setStoptime(stoptime);
        return itinerary;
    }

    private ScheduleAllTimingsActivity open(ArrayList<Itinerary> itineraries) {
        Agency agency = new Agency();
        // Agency id 1 becomes the agencyid segment of the stops request.
        agency.setId("1");
        // currentItinerary is the first departure, or null for an empty list.
        Intent intent = new Intent(context, ScheduleAllTimingsActivity.class)
                .putParcelableArrayListExtra("itineraries2", itineraries)
                .putExtra("currentRoute", StopActivityTest.route("R1", "1A", "Alpha-Gamma"))
                .putExtra("currentAgency", agency)
                .putExtra("currentItinerary", itineraries.isEmpty() ? null : itineraries.get(0));
        return Robolectric.buildActivity(ScheduleAllTimingsActivity.class, intent).setup().get();
    }

    @Test
    public void listsEveryDepartureAndOpensOnesStops() throws Exception {
        ArrayList<Itinerary> itineraries = new ArrayList<>();
        // Even hours 6 to 18 give seven departures, T6 at 060000 up to T18 at 180000; %02d pads 6
        // to "06".
        for (int hour = 6; hour < 20; hour += 2) {
            itineraries.add(itinerary("T" + hour, String.format("%02d0000", hour)));
        }
        ScheduleAllTimingsActivity activity = open(itineraries);

        ListView list = activity.findViewById(R.id.list_route_arrival);
        assertEquals(7, list.getAdapter().getCount());
        View last = list.getAdapter().getView(6, null, list);
        // Row 6 is T18, whose 180000 is shown as 6:00 PM.
        assertEquals("6:00 PM", ((TextView) last.findViewById(R.id.text_route_arrival)).getText().toString());

        // Position 6 and id 6 both point at T18.
        list.performItemClick(last, 6, 6);
        // Lets the click's posted work run before the request is taken.
        shadowOf(Looper.getMainLooper()).idle();
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        // T18 in the path confirms that the tapped row chose the trip.
        assertTrue(request.getPath(), request.getPath().startsWith("/list/trip/agencyid/1/routeid/R1/tripid/T18/"));
        final RouteStopsFragment dialog = (RouteStopsFragment) activity.getSupportFragmentManager().findFragmentByTag("stop_dialog");
        final ListView stops = dialog.getView().findViewById(R.id.list_route_stops);
        // Polls until the stops have arrived and the list is shown.
        RoutesDetailsActivityTest.waitFor(() -> stops.getAdapter() != null && stops.getVisibility() == View.VISIBLE);
        assertEquals(3, stops.getAdapter().getCount());
        // Beta is the only stop in STOPS with an arrival time.
        assertEquals("6:05 AM|Beta|", RoutesDetailsActivityTest.text(stops.getAdapter().getView(1, null, stops)));
    }

    @Test
    public void aNoonDepartureIsShownAsPm() {
        ArrayList<Itinerary> itineraries = new ArrayList<>();
        // 121500 falls in the noon hour, so 12 must read PM, not AM.
        itineraries.add(itinerary("T12", "121500"));
        ScheduleAllTimingsActivity activity = open(itineraries);

        ListView list = activity.findViewById(R.id.list_route_arrival);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("12:15 PM", ((TextView) row.findViewById(R.id.text_route_arrival)).getText().toString());
    }

    @Test
    public void noDeparturesShowsTheEmptyView() {
        // An empty list also passes a null currentItinerary.
        ScheduleAllTimingsActivity activity = open(new ArrayList<Itinerary>());
        View empty = activity.findViewById(R.id.lyt_empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Try another date or time", ((TextView) empty.findViewById(R.id.msg_err2)).getText().toString());
    }
}
