/*
 * Tests the route details screen, whose pager holds departures at position 0 and stops at position
 * 1. The server is the MockWebServer that RoutesDetailsActivityTest.server builds from a schedule
 * reply. open() starts the screen with a route and two stops given by id, and the tests then read
 * requests off the server and wait with RoutesDetailsActivityTest.waitFor for the pages to fill.
 * They check the lists, the route card, a new departures request from a picked stop, and the
 * request for another date when the day has no trips.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanneno.R;
import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l4.Stop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A route picked among the route suggestions: its departures (RouteArrivalFragmentV2) and its
 * stops (RouteStopsFragmentV2) on the two pages under the map, from the server, which has no
 * alerts for it.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteDetailsActivityV2Test {

    private final Context context = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        PlannerResultActivityTest.city(context);
        // The marker setting turned on here is turned off again in tearDown so that it does not
        // carry into other test classes.
        RoutesDetailsActivityTest.markersWithoutPlayServices(true);
    }

    @After
    public void tearDown() throws Exception {
        // server is assigned inside each test before open(), so every test has to build it for
        // this shutdown to work.
        server.shutdown();
        RoutesDetailsActivityTest.markersWithoutPlayServices(false);
    }

    /** Opens the route as RoutesSuggestionsActivity.openRouteDetails does, from the suggested trip's two stops. */
    private RouteDetailsActivityV2 open() {
        return open(StopActivityTest.route("R1", "1A", "Alpha-Gamma"));
    }

    /**
     * Only stop ids and names are set. Source id 1 becomes the stopid in the first departures
     * request, and agency id 1 on the route becomes its agencyid.
     */
    private RouteDetailsActivityV2 open(Route route) {
        // the suggestion's stops carry their id and name, its agency rides in the route
        Stop from = new Stop();
        from.setId("1");
        from.setName("Alpha");
        Stop to = new Stop();
        to.setId("3");
        to.setName("Gamma");
        Agency agency = new Agency();
        agency.setId("1");
        route.setAgency(agency);
        Intent intent = new Intent(context, RouteDetailsActivityV2.class).putExtra("intent_params_source_stop", from)
                .putExtra("intent_params_destination_stop", to).putExtra("intent_params_route", route);
        return Robolectric.buildActivity(RouteDetailsActivityV2.class, intent).setup().get();
    }

    private static ListView page(RouteDetailsActivityV2 activity, int position, int list) {
        // Finds a pager page by the tag FragmentPagerAdapter gives its fragments,
        // android:switcher:<pager id>:<position>. It returns null until both the fragment and its
        // view exist, so waitFor can call it repeatedly.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
        return page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(list);
    }

    @Test
    public void showsTheRoutesDeparturesAndStops() throws Exception {
        server = RoutesDetailsActivityTest.server(RoutesDetailsActivityTest.SCHEDULE);
        final RouteDetailsActivityV2 activity = open();
        // The first request is the departures list for route R1 from source stop 1; the date that
        // follows in the path is not checked.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertTrue(request.getPath(), request.getPath().startsWith("/list/trip/agencyid/1/routeid/R1/stopid/1/date/"));
        // the stops and the route's alerts are asked for next
        RoutesDetailsActivityTest.waitFor(() -> page(activity, 1, R.id.list_route_stops) != null
                && page(activity, 1, R.id.list_route_stops).getAdapter() != null && server.getRequestCount() >= 3);

        // the route has no alerts: their container is hidden
        RoutesDetailsActivityTest.waitFor(() -> activity.findViewById(R.id.ll_schedule_alerts).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_schedule_alerts).getVisibility());
        ListView departures = page(activity, 0, R.id.list_route_arrival);
        // The two departures come from the SCHEDULE reply.
        assertEquals(2, departures.getAdapter().getCount());
        // on a 480x800 screen the pages get room under the route card
        View root = activity.getWindow().getDecorView();
        // Without an explicit measure and layout the ListView has no child rows to count. A child
        // count of 2 at 480x800 shows that both departures fit on screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        assertEquals(2, departures.getChildCount());
        // Row 1 is the last departure, and its time is shown in 12-hour form.
        View last = departures.getAdapter().getView(1, null, departures);
        assertEquals("11:58 PM", ((TextView) last.findViewById(R.id.text_route_arrival)).getText().toString());
        ListView stops = page(activity, 1, R.id.list_route_stops);
        // There are three stops, with Beta at position 1.
        assertEquals(3, stops.getAdapter().getCount());
        View beta = stops.getAdapter().getView(1, null, stops);
        assertEquals("Beta", ((TextView) beta.findViewById(R.id.text_route_details_stop_name)).getText().toString());
    }

    @Test
    public void aStopPickedOnTheStopsPageBecomesTheBoardingStop() throws Exception {
        server = RoutesDetailsActivityTest.server(RoutesDetailsActivityTest.SCHEDULE);
        final RouteDetailsActivityV2 activity = open();
        RoutesDetailsActivityTest.waitFor(() -> page(activity, 1, R.id.list_route_stops) != null
                && page(activity, 1, R.id.list_route_stops).getAdapter() != null && server.getRequestCount() >= 3);
        // Drains every request recorded so far, so the next takeRequest returns only what the tap
        // sends.
        for (int i = server.getRequestCount(); i > 0; i--) {
            server.takeRequest();
        }
        ListView stops = page(activity, 1, R.id.list_route_stops);
        // Clicks position 1, Beta, without a row view; the new departures request names stop 2.
        stops.performItemClick(null, 1, 1);
        // the departures are asked for again, from Beta
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(request), request != null
                && request.getPath().startsWith("/list/trip/agencyid/1/routeid/R1/stopid/2/date/"));
    }

    @Test
    public void aTrainWhoseShortNameHasNoDashShowsItAtTheSourceOnly() throws Exception {
        server = RoutesDetailsActivityTest.server(RoutesDetailsActivityTest.SCHEDULE);
        Route train = StopActivityTest.route("R1", "1A", "Alpha-Gamma");
        // A rail route whose short name, 1A, has no dash. The card shows the short name after the
        // source name only, and the destination name on its own.
        train.setModename("RAIL");
        RouteDetailsActivityV2 activity = open(train);
        assertEquals("Alpha (1A)", ((TextView) activity.findViewById(R.id.text_route_card_from)).getText().toString());
        assertEquals("Gamma", ((TextView) activity.findViewById(R.id.text_route_card_to)).getText().toString());
    }

    @Test
    public void withNoTripsTodayItAsksForTheNextTripDate() throws Exception {
        // Only the day's trip count changes, from 2 to 0; the rest of the schedule matches the
        // other tests.
        server = RoutesDetailsActivityTest.server(RoutesDetailsActivityTest.SCHEDULE.replace("\"tripcountondate\":\"2\"", "\"tripcountondate\":\"0\""));
        open();
        // Consumes the first departures request, so the takeRequest further down returns the
        // second.
        server.takeRequest(10, TimeUnit.SECONDS);
        // then the stops and alerts of that date's trips
        RoutesDetailsActivityTest.waitFor(() -> server.getRequestCount() >= 4);
        RecordedRequest next = server.takeRequest(1, TimeUnit.SECONDS);
        // The second request asks again from stop 1, for a later date at time 000000.
        assertTrue(next.getPath(), next.getPath().startsWith("/list/trip/agencyid/1/routeid/R1/stopid/1/date/20991231/time/000000/"));
    }
}
