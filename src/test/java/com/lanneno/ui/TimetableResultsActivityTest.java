/*
 * Writes a small test city as gzip-compressed, AES-encrypted CSV files under the routes directory
 * before each test. Each test opens TimetableResultsActivity with search extras and polls the main
 * looper until its list fills. Bus searches are answered from the agency's offline files. The rail
 * test also writes that mode's files and an OpenTripPlanner graph. Searches for an agency without
 * offline files go to a MockWebServer on port 8080. ScheduleCache's static caches are cleared
 * before the data is written, and the planner graphs after each test. search(), cityData() and
 * text() are package-visible for use by other tests.
 */
package com.lanneno.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.lanneno.R;
import com.lanneno.calendar.OfflineTripLoader;
import com.lanneno.calendar.RouteLoader;
import com.lanneno.utils.RouteFiles;
import com.ralrobex.utils.AppConstants;
import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l2.Mode;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.solsania.lanneno.offline.loader.ScheduleCache;
import com.solsania.lanneno.offline.model.TripLeg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opentripplanner.calendar.impl.CalendarServiceDataFactoryImpl;
import org.opentripplanner.calendar.impl.MultiCalendarServiceImpl;
import org.opentripplanner.graph_builder.module.GtfsFeedId;
import org.opentripplanner.gtfs.GtfsLibrary;
import org.opentripplanner.model.FeedScopedId;
import org.opentripplanner.model.OtpTransitService;
import org.opentripplanner.model.ServiceCalendar;
import org.opentripplanner.model.StopTime;
import org.opentripplanner.model.calendar.CalendarServiceData;
import org.opentripplanner.model.calendar.ServiceDate;
import org.opentripplanner.model.impl.OtpTransitServiceBuilder;
import org.opentripplanner.routing.edgetype.factory.GtfsStopContext;
import org.opentripplanner.routing.edgetype.factory.PatternHopFactory;
import org.opentripplanner.routing.graph.Graph;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Timetable results between two stops from the city's offline agency files (written here in the
 * encrypted gzip format the app downloads them in).
 */
@RunWith(RobolectricTestRunner.class)
public class TimetableResultsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Joins the lines with newlines, adds a final newline and gzips the text. It then encrypts the
     * bytes with AES under the key built below and writes them to path inside the routes
     * directory, creating parent folders such as AG/ first.
     */
    private static void write(Context context, String path, String... lines) throws Exception {
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        // The gzip stream is closed by try-with-resources before its bytes are read, so the gzip
        // trailer is included.
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // getInstance("AES") uses the provider's default mode and padding, and the file can only
        // be read back with that same transformation and key.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
        File f = new File(RouteFiles.getRoutesDirPath(context), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(f)) {
            fos.write(cipher.doFinal(gz.toByteArray()));
        }
    }

    @Before
    public void setUp() throws Exception {
        cityData(context);
    }

    @After
    public void dropPlannerGraphs() {
        // Planner graphs are cached statically, and clearing them after each test keeps the rail
        // test's graph from reaching another test.
        ScheduleCache.plannerGraphs.clear();
    }

    static void cityData(Context context) throws Exception {
        // The static caches are cleared first, so entries loaded from an earlier test's files are
        // not reused after the files are rewritten.
        ScheduleCache.agenciesByCityMode.clear();
        ScheduleCache.calendarDays.clear();
        ScheduleCache.directionNames.clear();
        ScheduleCache.cityModeIndexes.clear();
        SharedPreferenceConnector.writeString(context, "currentCityName", "Mumbai");
        // The city file holds the city row, a Bus mode row and one agency under it: id 1, Agency
        // Green, short name AG, as mode() builds it for search().
        write(context, "splashCityData.csv.gz", "city,1,Mumbai,18.89,19.27,72.77,73.05,19.0760,72.8777,IN,1",
                "mode,1,Bus", "1,Agency Green,AG,#00aa00");
        // A single calendar row whose seven trailing flags are all true.
        write(context, "splashCalendarData.csv.gz", "5,c,d,true,true,true,true,true,true,true");
        write(context, "directionMetaData.csv.gz", "direction_id,name", "1,Up");
        write(context, "AG/AG_stops.csv.gz", "id,name,lat,lon", "1,Alpha,19.00,72.80", "2,Beta,19.01,72.81", "3,Gamma,19.02,72.82");
        write(context, "AG/AG_routes.csv.gz", "customrouteid,short,long,dir,src,dst", "R1,1A,Alpha-Gamma,1,1,3");
        // Route R1 runs stops 1, 2 and 3 at offsets 0, 300 and 600 seconds, with two departures.
        // The 300 s offset is why boarding at Beta shows 06:05.
        write(context, "AG/AG_trips.csv.gz", "R1,stopid,1,2,3,patterns,1:0,300,600,trips,06:00:00|1|5,23:58:00|1|5");
    }

    private static Stop stop(String name) {
        Stop stop = new Stop();
        stop.setName(name);
        return stop;
    }

    /** Searches Alpha to Gamma by bus as the timetable screen does and waits for the trips. */
    static TimetableResultsActivity search() {
        // Static, so other tests can open the same Alpha-to-Gamma bus search; the stops carry
        // names only.
        return open(new Intent().putExtra("startStop", stop("Alpha")).putExtra("destStop", stop("Gamma")),
                mode("1", "BUS", "1", "Agency Green", "AG"));
    }

    /** A city mode with one agency. */
    private static Mode mode(String id, String name, String agencyId, String agencyName, String shortName) {
        Agency agency = new Agency();
        agency.setId(agencyId);
        agency.setName(agencyName);
        agency.setShortname(shortName);
        ArrayList<Agency> agencies = new ArrayList<>();
        agencies.add(agency);
        Mode mode = new Mode();
        mode.setId(id);
        mode.setName(name);
        mode.setAgencies(agencies);
        return mode;
    }

    /** Opens the results for the search extras given, in the mode given, and waits for the trips. */
    private static TimetableResultsActivity open(Intent intent, Mode mode) {
        // The mode's agency list is also sent as the agencies extra.
        intent.putExtra("mode", mode).putParcelableArrayListExtra("agencies", new ArrayList<>(mode.getAgencies()));
        intent.setClassName("com.lanneno", TimetableResultsActivity.class.getName());

        TimetableResultsActivity activity = Robolectric.buildActivity(TimetableResultsActivity.class, intent).setup().get();
        ListView results = activity.findViewById(R.id.list_timetableresults);
        // Polls for up to 20 s of uptime, idling the main looper and sleeping 50 ms between
        // checks, until an adapter exists and has rows. After the limit it returns even with an
        // empty list and leaves the failure to the test's assertions.
        long end = SystemClock.uptimeMillis() + 20000;
        do {
            ShadowLooper.idleMainLooper();
        } while ((results.getAdapter() == null || results.getAdapter().getCount() == 0) && SystemClock.uptimeMillis() < end
                && sleep());
        return activity;
    }

    @Test
    public void tripsBetweenTwoStopsComeFromTheOfflineFiles() {
        ListView results = search().findViewById(R.id.list_timetableresults);
        // The trips file has two departures, so at least two rows are expected.
        assertTrue(results.getAdapter().getCount() >= 2);
        // text() flattens the row's text views with "|" after each, so the time is the first field
        // and the route short name the second.
        String row = text(results.getAdapter().getView(0, null, results));
        // the first trip of the day, on route 1A of Agency Green, from the search's first stop
        assertTrue(row, row.startsWith("06:00 AM|1A|"));
        assertTrue(row, row.contains("Starts from Alpha"));
        assertTrue(row, row.contains("Agency Green"));
        // the list has room under the header and time bar: its rows are laid out on the screen
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Idling with a 100 ms delay first runs layout work posted for later, after which the list
        // must have a height and at least two child views.
        assertTrue(results.getHeight() > 0 && results.getChildCount() >= 2);
    }

    @Test
    public void aLegOpenedAgainShowsOneListOfItsTrips() {
        TimetableResultsActivity activity = search();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ViewGroup container = activity.findViewById(R.id.fragment_drawer_container);
        TripLeg leg = new TripLeg();
        leg.sTripSrcName = "Alpha";
        leg.sTripDestName = "Gamma";
        leg.sStartTime = Calendar.getInstance();

        // Opening a leg fills the drawer's fragment container, which must then hold exactly one
        // child.
        activity.onLegClicked(leg);
        PlannerDetailActivityTest.frames(drawer);
        assertEquals(1, container.getChildCount());
        // the user taps beside the drawer, which closes it, and opens the leg again
        PlannerDetailActivityTest.tapBeside(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        activity.onLegClicked(leg);
        PlannerDetailActivityTest.frames(drawer);
        // Opening the same leg again must replace the container's content, not add a second child.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void aBusBoardedAtItsSecondStopListsItsTimesThere() throws Exception {
        // the bus and its offline trip as the timetable screen hands them on, boarded at Beta (5 minutes in)
        Route route = RouteLoader.loadRoutes(context, RouteFiles.getCityRoutesPath(context, "AG", "AG_routes.csv.gz"),
                TimetableTestCity.agency(), 2).get(0);
        // Adds to route R1 the offline trip loaded from the trips file written in cityData, as the
        // timetable screen hands on a picked bus.
        route.setOfflineTrip(OfflineTripLoader.loadOfflineTrip(context, "AG",
                RouteFiles.getCityRoutesPath(context, "AG", "AG_trips.csv.gz"), "R1", 2));
        Stop beta = stop("Beta");
        beta.setId("2");
        // Beta is stop id 2, the second stop of R1's trip, at offset 300 s.
        route.setBoardingstop(beta);

        ListView results = open(new Intent().putExtra("route", route), mode("1", "BUS", "1", "Agency Green", "AG"))
                .findViewById(R.id.list_timetableresults);
        String row = text(results.getAdapter().getView(0, null, results));
        // The first departure is 06:00, and 300 s on to Beta gives 06:05 AM.
        assertTrue(row, row.startsWith("06:05 AM|"));
    }

    @Test
    public void railTripsBetweenTwoStopsComeFromTheOfflinePlannerAndItsGraph() throws Exception {
        // a second mode, RAIL (planner mode 2), with Rail Line's files and its planner graph
        write(context, "splashCityData.csv.gz", "city,1,Mumbai,18.89,19.27,72.77,73.05,19.0760,72.8777,IN,1",
                "mode,1,Bus", "1,Agency Green,AG,#00aa00", "mode,2,RAIL", "2,Rail Line,RL,#0000aa");
        String[] stops = {"1,Alpha,19.00,72.80", "2,Beta,19.01,72.81", "3,Gamma,19.02,72.82"};
        write(context, "RL/RL_stops.csv.gz", "id,name,lat,lon", stops[0], stops[1], stops[2]);
        write(context, "RL/RL_routes.csv.gz", "customrouteid,short,long,dir,src,dst", "R1,1A,Alpha-Gamma,1,1,3");
        write(context, "RL/RL_trips.csv.gz", "R1,stopid,1,2,3,patterns,1:0,300,600,trips,06:00:00|1|5,23:58:00|1|5");
        // The graph goes in the folder ScheduleCache.cityModeKey names for city 1 and mode 2. The
        // offsets match the trips file, and the two starts are 06:00 = 21600 s and 23:58 = 86280
        // s.
        plannerGraph(new File(RouteFiles.getRoutesDirPath(context), ScheduleCache.cityModeKey(1, 2)), stops,
                new int[] {0, 300, 600}, new int[] {6 * 3600, 23 * 3600 + 58 * 60});

        ListView results = open(new Intent().putExtra("startStop", stop("Alpha")).putExtra("destStop", stop("Gamma")),
                mode("2", "RAIL", "2", "Rail Line", "RL")).findViewById(R.id.list_timetableresults);
        assertTrue(results.getAdapter().getCount() >= 2);
        // Rail rows show the destination and then the route short name in brackets, where bus rows
        // show the route short name.
        String row = text(results.getAdapter().getView(0, null, results));
        // the first trip of the day, on route 1A towards Gamma, found by the mode's planner
        assertTrue(row, row.startsWith("06:00 AM|Gamma| (1A)|"));
        assertTrue(row, row.contains("Starts from Alpha"));
    }

    @Test
    public void afterADayWithoutTripsTheNextSearchAgainKeepsToTheChosenTime() throws Exception {
        MockWebServer server = new MockWebServer();
        // Port 8080 is bound explicitly rather than picked at random, because the search requests
        // must reach this server. start() throws if the port is already taken.
        server.start(8080);
        try {
            String stops = "\"sourcestop\":{\"stop_name\":\"Alpha\",\"stop_lat\":[72.80,19.00]},"
                    + "\"destinationstop\":{\"stop_name\":\"Gamma\",\"stop_lat\":[72.82,19.02]},\"selectedHopStopSequence\":[],";
            String noLegs = "{" + stops + "\"trips\":{\"a\":[]}}";
            // one leg on 1 January 2000, before any time chosen now
            String pastLeg = "{" + stops + "\"trips\":{\"a\":[{\"agency\":{\"agencyColor\":null,\"agencyId\":\"9\","
                    + "\"agencyLongName\":\"Agency Blue\",\"agencyShortName\":\"ZZ\"},\"dCost\":1,\"sRouteId\":{\"agency\":\"ZZ\","
                    + "\"routeDestination\":3,\"routeDestinationName\":\"Gamma\",\"routeDirection\":\"1\",\"routeId\":\"R9\","
                    + "\"routeLongName\":\"Alpha-Gamma\",\"routeShortName\":\"9A\",\"routeSource\":1,\"routeSourceName\":\"Alpha\"},"
                    + "\"sStartTime\":\"20000101\",\"sTripDestination\":3,\"sTripDestName\":\"Gamma\",\"sTripFinalDestination\":\"Gamma\","
                    + "\"sTripSource\":1,\"sTripSrcName\":\"Alpha\",\"calendarID\":5,\"pfSeqId\":0,\"srcPfNo\":\"1\","
                    + "\"sRouteStartTimeStr\":\"20000101\"}]}}";
            // Three queued answers are served in order. The first search gets no legs, the search
            // after the now button gets the past leg, and the request that follows gets no legs.
            server.enqueue(new MockResponse().setBody(noLegs));
            server.enqueue(new MockResponse().setBody(pastLeg));
            server.enqueue(new MockResponse().setBody(noLegs));
            // Agency Blue has no offline files, so the search goes to the server
            Intent intent = new Intent().setClassName("com.lanneno", TimetableResultsActivity.class.getName())
                    .putExtra("startStop", stop("Alpha")).putExtra("destStop", stop("Gamma"));
            Mode mode = mode("1", "BUS", "9", "Agency Blue", "ZZ");
            intent.putExtra("mode", mode).putParcelableArrayListExtra("agencies", new ArrayList<>(mode.getAgencies()));
            TimetableResultsActivity activity = Robolectric.buildActivity(TimetableResultsActivity.class, intent).setup().get();
            View noTrips = activity.findViewById(R.id.no_stops_found);
            // Waits until the first search has been answered and the no-trips view is shown.
            TimetableTestCity.until(() -> server.getRequestCount() == 1 && noTrips.getVisibility() == View.VISIBLE);

            // The now button starts a new search. It gets the past leg, and the next-day request
            // that follows makes three requests in all.
            activity.findViewById(R.id.now_button).performClick();
            TimetableTestCity.until(() -> server.getRequestCount() == 3);

            // the new search's only trip is before the chosen time, so it moves on to the next day
            server.takeRequest();
            server.takeRequest();
            // The first two requests are taken off the queue unread. The third must have a body
            // containing tomorrow's date in AppConstants.DATE_FORMAT_DAY.
            RecordedRequest nextDay = server.takeRequest(1, TimeUnit.SECONDS);
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DAY_OF_MONTH, 1);
            assertTrue(nextDay != null && nextDay.getBody().readUtf8().contains(AppConstants.DATE_FORMAT_DAY.format(tomorrow.getTime())));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void aSearchAnsweredAfterTheScreenIsClosedLeavesItAlone() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start(8080);
        try {
            // no trips, answered a second after the request
            server.enqueue(new MockResponse().setBodyDelay(1, TimeUnit.SECONDS).setBody("{\"sourcestop\":{\"stop_name\":\"Alpha\","
                    + "\"stop_lat\":[72.80,19.00]},\"destinationstop\":{\"stop_name\":\"Gamma\",\"stop_lat\":[72.82,19.02]},"
                    + "\"selectedHopStopSequence\":[],\"trips\":{\"a\":[]}}"));
            // Agency Blue has no offline files, so the search goes to the server
            Intent intent = new Intent().setClassName("com.lanneno", TimetableResultsActivity.class.getName())
                    .putExtra("startStop", stop("Alpha")).putExtra("destStop", stop("Gamma"));
            Mode mode = mode("1", "BUS", "9", "Agency Blue", "ZZ");
            intent.putExtra("mode", mode).putParcelableArrayListExtra("agencies", new ArrayList<>(mode.getAgencies()));
            ActivityController<TimetableResultsActivity> screen = Robolectric.buildActivity(TimetableResultsActivity.class, intent).setup();
            View noTrips = screen.get().findViewById(R.id.no_stops_found);
            // The queued answer has a one-second body delay, so it is still pending while the
            // screen is closed below.
            TimetableTestCity.until(() -> server.getRequestCount() == 1);

            // the toolbar's close button, then the screen goes
            shadowOf(screen.get()).clickMenuItem(android.R.id.home);
            // Runs the lifecycle through to destroy before the delayed answer arrives.
            screen.pause().stop().destroy();
            long end = SystemClock.uptimeMillis() + 3000;
            // Waits up to 3 s, longer than the one-second delay, for the view to change. It must
            // stay GONE, so the late answer leaves the destroyed screen's views alone.
            TimetableTestCity.until(() -> noTrips.getVisibility() == View.VISIBLE || SystemClock.uptimeMillis() > end);
            assertEquals(View.GONE, noTrips.getVisibility());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void extrasWithoutASearchCloseTheScreen() {
        Mode mode = mode("1", "BUS", "1", "Agency Green", "AG");
        Intent intent = new Intent().setClassName("com.lanneno", TimetableResultsActivity.class.getName())
                .putExtra("mode", mode).putParcelableArrayListExtra("agencies", new ArrayList<>(mode.getAgencies()));

        // Mode and agencies alone, with no stops and no route, make the activity finish during
        // setup.
        assertTrue(Robolectric.buildActivity(TimetableResultsActivity.class, intent).setup().get().isFinishing());
    }

    /**
     * The route's planner graph, built by otp 1.4.0's transit graph builder from a feed of the
     * stops' rows and the route's trips (one pattern, every day), and saved where the planner loads it.
     */
    private static void plannerGraph(File dir, String[] stopRows, int[] offsets, int[] starts) throws Exception {
        // Builds an in-memory transit feed with one agency and route R1 of GTFS route type 2,
        // rail. A service calendar runs every day of the week between its start and end dates. The
        // feed also holds the given stops and one trip per start time.
        OtpTransitServiceBuilder feed = new OtpTransitServiceBuilder();
        org.opentripplanner.model.Agency agency = new org.opentripplanner.model.Agency();
        agency.setId("RL");
        agency.setName("Rail Line");
        agency.setTimezone("Asia/Kolkata");
        feed.getAgencies().add(agency);
        org.opentripplanner.model.Route route = new org.opentripplanner.model.Route();
        route.setId(new FeedScopedId("RL", "R1"));
        route.setAgency(agency);
        route.setShortName("1A");
        route.setType(2);
        feed.getRoutes().add(route);
        // Service id 5 is shared with every trip created below.
        ServiceCalendar days = new ServiceCalendar();
        days.setServiceId(new FeedScopedId("RL", "5"));
        days.setMonday(1);
        days.setTuesday(1);
        days.setWednesday(1);
        days.setThursday(1);
        days.setFriday(1);
        days.setSaturday(1);
        days.setSunday(1);
        days.setStartDate(new ServiceDate(2000, 1, 1));
        days.setEndDate(new ServiceDate(2099, 12, 31));
        feed.getCalendars().add(days);
        for (String row : stopRows) {
            String[] cols = row.split(",");
            org.opentripplanner.model.Stop stop = new org.opentripplanner.model.Stop();
            stop.setId(new FeedScopedId("RL", cols[0]));
            stop.setName(cols[1]);
            stop.setLat(Double.parseDouble(cols[2]));
            stop.setLon(Double.parseDouble(cols[3]));
            feed.getStops().add(stop);
        }
        // Each trip's arrival and departure times are start plus the stop's offset, and its id is
        // R1- plus the start in seconds, e.g. R1-21600.
        for (int start : starts) {
            org.opentripplanner.model.Trip trip = new org.opentripplanner.model.Trip();
            trip.setId(new FeedScopedId("RL", "R1-" + start));
            trip.setRoute(route);
            trip.setServiceId(days.getServiceId());
            feed.getTrips().add(trip);
            for (int i = 0; i < offsets.length; i++) {
                StopTime time = new StopTime();
                time.setTrip(trip);
                // Stops are looked up by position, which relies on them being added in stopRows
                // order above. stopRows and offsets must therefore have the same length and order.
                time.setStop(feed.getStops().get(i));
                time.setStopSequence(i);
                time.setArrivalTime(start + offsets[i]);
                time.setDepartureTime(start + offsets[i]);
                feed.getStopTimes().add(time);
            }
        }
        OtpTransitService transit = feed.build();
        MultiCalendarServiceImpl calendars = new MultiCalendarServiceImpl();
        // Calendar data is derived from the built transit service and passed, with the service,
        // into the context that the hop factory reads.
        calendars.addData(CalendarServiceDataFactoryImpl.createCalendarSrvDataWithoutDatesForLocalizedSrvId(transit), transit);
        PatternHopFactory hops = new PatternHopFactory(
                GtfsLibrary.createContext(new GtfsFeedId.Builder().id("RL").build(), transit, calendars));
        // hops.run adds the feed's stops and trip patterns to the empty graph.
        hops.setStopContext(new GtfsStopContext());
        Graph graph = new Graph();
        hops.run(graph);
        // The calendar data is stored as a graph service and sets the feed's validity, and
        // hasTransit is set before saving.
        graph.putService(CalendarServiceData.class, calendars.getData());
        graph.updateTransitFeedValidity(calendars.getData());
        graph.hasTransit = true;
        // The directory is created first, because save writes a single file into it.
        dir.mkdirs();
        graph.save(new File(dir, "Graph.obj"));
    }

    /**
     * Walks the view tree depth first, appending each TextView's text and then "|", so a row reads
     * like "06:00 AM|1A|...". A ViewGroup's children follow its own text, and views that are
     * neither add nothing.
     */
    static String text(android.view.View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('|');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(text(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Sleeps 50 ms and always returns true, so it can sit at the end of the polling loop's &&
     * condition. An interrupt restores the thread's flag and still returns true.
     */
    private static boolean sleep() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return true;
    }
}
