/*
 * Tests the route details screen against a dispatching MockWebServer. It also supplies pieces that
 * other tests reuse: the SCHEDULE and STOPS bodies, the server factory, waitFor, text and
 * markersWithoutPlayServices. setUp switches the marker proxy on, and tearDown switches it off and
 * shuts the server down; both run around every test here. Each test starts the server first and
 * then opens the screen with open(). It then polls with waitFor for the views built from the
 * answer, and reads them through text.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.lanneno.R;
import com.ralrobex.lanneno.planner.model.l0.Itinerary;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l4.Stop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A route's schedule from the boarding stop picked on StopActivity: the next departures from the
 * server, each opening its stops (RouteStopsFragment as a dialog), and "See All Timings".
 */
@RunWith(RobolectricTestRunner.class)
public class RoutesDetailsActivityTest {

    /**
     * Stop Alpha has id 1 and agency 1, matching the boarding stop that open() passes.
     */
    static final String STOP_A = "{\"id\":\"1\",\"name\":\"Alpha\",\"lat\":\"19.00\",\"lon\":\"72.80\",\"agencyid\":\"1\"}";
    static final String STOP_C = "{\"id\":\"3\",\"name\":\"Gamma\",\"lat\":\"19.02\",\"lon\":\"72.82\",\"agencyid\":\"1\"}";
    /**
     * Two up trips, T1 at 060000 and T2 at 235800, shown as 6:00 AM and 11:58 PM. Its nexttripdate
     * is the date for which the dispatcher answers with this same body.
     */
    static final String SCHEDULE = "{\"status\":\"5000\",\"statusmessage\":\"SUCCESS\",\"trip\":[{\"routeid\":\"R1\","
            + "\"shortname\":\"1A\",\"longname\":\"Alpha-Gamma\",\"tripcountondate\":\"2\",\"nexttripdate\":\"20991231\","
            + "\"sourcestop\":" + STOP_A + ",\"destinationstop\":" + STOP_C + ","
            + "\"up\":[{\"id\":\"T1\",\"stoptime\":\"060000\",\"stoptdateime\":\"060000\"},{\"id\":\"T2\",\"stoptime\":\"235800\",\"stoptdateime\":\"235800\"}],\"down\":[]}]}";
    /**
     * Only Beta has an arrivaltime, so only its row shows a time: "6:05 AM|Beta|".
     */
    static final String STOPS = "{\"status\":\"5000\",\"statusmessage\":\"SUCCESS\",\"stop\":[" + STOP_A + ","
            + "{\"id\":\"2\",\"name\":\"Beta\",\"lat\":\"19.01\",\"lon\":\"72.81\",\"arrivaltime\":\"060500\"}," + STOP_C + "]}";

    private final Context context = RuntimeEnvironment.getApplication();
    private MockWebServer server;

    /**
     * Answers the schedule (on the schedule's next trip date, the full one), the trips' stops and
     * the route's alerts (none) as the app's server does; a null schedule answers status 2016.
     */
    static MockWebServer server(final String schedule) throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // The checks run in this order because stop requests and dated schedule requests
                // also start with /list/trip/. The catch-all /list/trip/ branch must come last, or
                // it would answer them with the schedule. For example,
                // /list/trip/agencyid/1/routeid/R1/tripid/T18/ hits the tripid branch before it
                // gets that far.
                if (path.startsWith("/list/getAlerts/")) {
                    // the route has no alerts
                    return new MockResponse().setBody("{\"status\":\"5000\",\"statusmessage\":\"SUCCESS\",\"alerts\":[]}");
                } else if (path.contains("/tripid/")) {
                    // as over a network: the stops dialog is on screen before they arrive
                    return new MockResponse().setBody(STOPS).setBodyDelay(300, TimeUnit.MILLISECONDS);
                } else if (path.contains("/date/20991231/")) {
                    // Answered even when server(null) was called, so only a date other than this
                    // one gets the 2016 status.
                    return new MockResponse().setBody(SCHEDULE);
                } else if (path.startsWith("/list/trip/")) {
                    return new MockResponse().setBody(schedule != null ? schedule
                            : "{\"status\":\"2016\",\"statusmessage\":\"No trips\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // Fixed port 8080, so each caller must shut the server down before another test starts
        // one.
        server.start(8080);
        return server;
    }

    /**
     * Google Play services draws the map markers the stop rows show as icons; absent here, its
     * descriptor factory wraps what it is given, as the screens never put them on a map.
     */
    static void markersWithoutPlayServices(boolean on) {
        // With on, the static field zzcm holds a proxy implementing zze, and every method of that
        // proxy returns ObjectWrapper.wrap(args) on the argument array. With off, the field is set
        // to null.
        ReflectionHelpers.setStaticField(BitmapDescriptorFactory.class, "zzcm", !on ? null
                : Proxy.newProxyInstance(zze.class.getClassLoader(), new Class<?>[]{zze.class}, (proxy, method, args) -> ObjectWrapper.wrap(args)));
    }

    /**
     * Gives up after 15 seconds without failing; the caller's assertions then report what is
     * missing.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Between checks it idles the main looper so callbacks posted from background threads
            // run, then sleeps 20 ms so those threads can progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle after the condition holds, for any work its last step posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the tree depth-first, appending each visible TextView's text and a '|' in child order.
     * A TextView inside a hidden parent is still counted, since only its own visibility is
     * checked. For example, a row with visible "6:05 AM" then "Beta" gives "6:05 AM|Beta|".
     */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(text(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Before
    public void setUp() throws Exception {
        PlannerResultActivityTest.city(context);
        markersWithoutPlayServices(true);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Sets the factory field back to null so later tests do not see the proxy.
        markersWithoutPlayServices(false);
    }

    /** Opens the route as StopActivity does: the route and the stop it was picked at. */
    private RoutesDetailsActivity open() {
        // Id 1 and agency 1 become the stopid and agencyid segments of the schedule request.
        Stop boarding = PlannerResultActivityTest.stop("Alpha", "19.00", "72.80");
        boarding.setId("1");
        boarding.setAgencyid("1");
        Route route = StopActivityTest.route("R1", "1A", null);
        Intent intent = new Intent(context, RoutesDetailsActivity.class).putExtra("intent_params_route", route)
                .putExtra("intent_params_boarding_stop", boarding).putExtra("nearByLocation", "19.0,72.8");
        return Robolectric.buildActivity(RoutesDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheNextDeparturesWithTheirStopsAndAllTimings() throws Exception {
        // Started before open(), because the schedule request checked next is expected as soon as
        // the screen is set up.
        server = server(SCHEDULE);
        final RoutesDetailsActivity activity = open();
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertTrue(request.getPath(), request.getPath().startsWith("/list/trip/agencyid/1/routeid/R1/stopid/1/date/"));
        final LinearLayout arrivals = activity.findViewById(R.id.ll_schedule_details_arrival);
        waitFor(() -> arrivals.getChildCount() > 0);

        String shown = text(arrivals);
        // Alpha is the source stop. "See All Timings" must be the last child, which is tapped
        // further down.
        assertTrue(shown, shown.contains("Alpha|") && shown.contains("6:00 AM|") && shown.contains("11:58 PM|")
                && shown.endsWith("See All Timings|"));
        assertEquals("1A", ((TextView) activity.findViewById(R.id.text_route_card_route_shortname)).getText().toString());

        // a departure opens its stops with their times
        LinearLayout rows = (LinearLayout) arrivals.getChildAt(1);
        // the departures stand on the screen under the route's header, where they can be tapped
        // (on this short screen the header's walk time puts them below the fold: scrolled to)
        org.robolectric.shadows.ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View first = rows.getChildAt(0);
        // Scrolls the row into view at once (immediate is true), so the visibility check that
        // follows can pass.
        first.requestRectangleOnScreen(new android.graphics.Rect(0, 0, first.getWidth(), first.getHeight()), true);
        assertTrue(rows.getChildAt(0).getGlobalVisibleRect(new android.graphics.Rect()));
        rows.getChildAt(0).performClick();
        // Commits the dialog's fragment transaction so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        final RouteStopsFragment dialog = (RouteStopsFragment) activity.getSupportFragmentManager().findFragmentByTag("stop_dialog");
        // The adapter can be set before the stops arrive 300 ms late, so the count of three rows
        // is polled for next.
        waitFor(() -> dialog.getView() != null && ((ListView) dialog.getView().findViewById(R.id.list_route_stops)).getAdapter() != null
                && server.getRequestCount() >= 3);
        ListView stops = dialog.getView().findViewById(R.id.list_route_stops);
        waitFor(() -> stops.getAdapter().getCount() == 3);
        assertEquals(3, stops.getAdapter().getCount());
        String beta = text(stops.getAdapter().getView(1, null, stops));
        // Beta's 060500 in 12-hour form, then its name.
        assertEquals("6:05 AM|Beta|", beta);

        // "See All Timings" hands every departure to ScheduleAllTimingsActivity
        TextView seeAll = (TextView) arrivals.getChildAt(arrivals.getChildCount() - 1);
        seeAll.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Skips other started activities until ScheduleAllTimingsActivity; next would be null if
        // none matched.
        while (next != null && !ScheduleAllTimingsActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        ArrayList<Itinerary> all = next.getParcelableArrayListExtra("itineraries2");
        assertEquals(2, all.size());
        // Both trips are handed over in schedule order.
        assertEquals("T2", all.get(1).getId());
        assertEquals("R1", ((Route) next.getParcelableExtra("currentRoute")).getRouteid());
    }

    @Test
    public void aRouteWithNoTripsSaysSo() throws Exception {
        // With no schedule, the server answers the schedule request with status 2016.
        server = server(null);
        final RoutesDetailsActivity activity = open();
        final View progress = activity.findViewById(R.id.progress_container_id);
        waitFor(() -> progress.getVisibility() == View.GONE);
        View empty = activity.findViewById(R.id.lyt_empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No Trips found for this Route", ((TextView) empty.findViewById(R.id.msg_err2)).getText().toString());
    }
}
