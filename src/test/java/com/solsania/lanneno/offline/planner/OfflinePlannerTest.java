/*
 * Runs the offline planners over tiny agency datasets. write gzips and encrypts each CSV into a
 * temporary folder. load writes the city, calendar and direction files, points
 * AppConfig.dataDirectory at the folder, fills ScheduleCache and returns the index for city 1 and
 * mode 1. In the trips rows, stop ids follow stopid and the seconds between consecutive stops
 * follow each pattern number. Departures written as time|pattern|calendar follow trips. Each test
 * gives a planner a fixed morning and two stop names and reads back the TripLeg chain.
 */
package com.solsania.lanneno.offline.planner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solsania.lanneno.offline.config.AppConfig;
import com.solsania.lanneno.offline.loader.ScheduleCache;
import com.solsania.lanneno.offline.model.ResponseData;
import com.solsania.lanneno.offline.model.TripLeg;
import com.solsania.lanneno.offline.planner.fallback.FallbackPlanner;
import com.solsania.lanneno.offline.planner.shared.SharedAgencyPlanner;
import com.solsania.lanneno.offline.routes.RouteIndex;
import com.solsania.lanneno.offline.trip.OfflineTripPlanner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.opentripplanner.routing.core.RoutingRequest;
import org.opentripplanner.routing.graph.Graph;
import org.opentripplanner.standalone.Router;

/**
 * The offline planner on small agency data files written here in the format EncryptedFileReader
 * reads (gzip, then AES with the reader's key).
 */
public class OfflinePlannerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Formats in the default time zone, the same one Calendar.getInstance uses in day(), so the
     * hours compare as they were set.
     */
    private final SimpleDateFormat hm = new SimpleDateFormat("HH:mm");

    @Before
    public void clearCaches() {
        // These maps are static and outlive a test. Without clearing them, agencies and indexes
        // from one test would leak into the next.
        ScheduleCache.agenciesByCityMode.clear();
        ScheduleCache.calendarDays.clear();
        ScheduleCache.directionNames.clear();
        ScheduleCache.cityModeIndexes.clear();
    }

    private void write(String path, String... lines) throws Exception {
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            // The lines are joined with newlines and the last one also ends in a newline, so every
            // row is terminated alike.
            out.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
        File f = new File(tmp.getRoot(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(f)) {
            fos.write(cipher.doFinal(gz.toByteArray()));
        }
    }

    /** City 1, mode 1: the agencies given; calendar 5 runs every day, calendar 6 never. */
    private RouteIndex load(String... agencyLines) throws Exception {
        // Two header rows for city 1 and mode 1 come first, then the agency rows. For example,
        // load("1,Agency Green,AG") writes three lines, and the last field, AG, is the agency
        // folder and short name.
        String[] city = new String[agencyLines.length + 2];
        city[0] = "city,1";
        city[1] = "mode,1";
        System.arraycopy(agencyLines, 0, city, 2, agencyLines.length);
        write("splashCityData.csv.gz", city);
        write("splashCalendarData.csv.gz",
                "5,c,d,true,true,true,true,true,true,true",
                "6,c,d,false,false,false,false,false,false,false");
        write("directionMetaData.csv.gz", "direction_id,name", "1,Up");
        AppConfig.dataDirectory = tmp.getRoot().getAbsolutePath() + File.separator;
        ScheduleCache.loadAgencies();
        ScheduleCache.loadCalendar();
        ScheduleCache.loadDirections();
        return ScheduleCache.getCityModeIndex(1, 1);
    }

    private Calendar day() {
        Calendar cal = Calendar.getInstance();
        // 07:30 is before every departure in these files, so each trip of the day is a candidate.
        cal.set(2026, Calendar.MARCH, 4, 7, 30, 0);
        return cal;
    }

    @Test
    public void fallbackPlannerFindsDirectTripsOnDaysTheyRun() throws Exception {
        write("AG/AG_stops.csv.gz", "id,name,lat,lon", "1,Alpha,12.90,77.50", "2,Beta,12.91,77.51", "3,Gamma,12.92,77.52");
        write("AG/AG_routes.csv.gz", "customrouteid,short,long,dir,src,dst", "R1,1A,Alpha-Gamma,1,1,3");
        // Pattern 1 puts Beta 300 s after Alpha and Gamma 600 s after Beta. The 08:00 trip
        // therefore reaches Beta at 08:05 and Gamma at 08:15, a dCost of 900 s from Alpha and 600
        // s from Beta.
        write("AG/AG_trips.csv.gz",
                "R1,stopid,1,2,3,patterns,1:0,300,600,trips,09:00:00|1|5,08:00:00|1|5,08:30:00|1|6");
        RouteIndex index = load("1,Agency Green,AG");

        ResponseData data = new FallbackPlanner().plan(day(), "Alpha", "Gamma", false, null, index);

        // the 08:30 trip runs on calendar 6, which has no service day
        assertEquals(2, data.tripLegs.size());
        // Legs come back ordered by start time: 08:00 ahead of 09:00, though the file lists 09:00
        // first.
        TripLeg first = data.tripLegs.get(0);
        assertEquals("08:00", hm.format(first.sStartTime.getTime()));
        assertEquals(900, first.dCost);
        assertEquals("Gamma", first.sTripFinalDestination);
        assertEquals("09:00", hm.format(data.tripLegs.get(1).sStartTime.getTime()));

        // from the middle of the route the trip starts at the stop's own time
        List<TripLeg> fromBeta = new FallbackPlanner().plan(day(), "Beta", "Gamma", false, null, index).tripLegs;
        assertEquals("08:05", hm.format(fromBeta.get(0).sStartTime.getTime()));
        assertEquals(600, fromBeta.get(0).dCost);

        // against the route's direction there is no trip
        assertTrue(new FallbackPlanner().plan(day(), "Gamma", "Alpha", false, null, index).tripLegs.isEmpty());
    }

    @Test
    public void fallbackPlannerChangesAgencyAtSharedStopAfterTransferTime() throws Exception {
        write("AG/AG_stops.csv.gz", "id,name,lat,lon", "1,Alpha,12.90,77.50", "2,Hub,12.91,77.51");
        write("AG/AG_routes.csv.gz", "customrouteid,short,long,dir,src,dst", "R1,1A,Alpha-Hub,1,1,2");
        write("AG/AG_trips.csv.gz", "R1,stopid,1,2,patterns,1:0,900,trips,08:00:00|1|5");
        write("BG/BG_stops.csv.gz", "id,name,lat,lon", "7,Hub,12.91,77.51", "8,Delta,12.95,77.55");
        write("BG/BG_routes.csv.gz", "customrouteid,short,long,dir,src,dst", "B9,9,Hub-Delta,1,7,8");
        // AG reaches Hub at 08:15 (900 s after 08:00). BG's stop 7 shares only the name Hub with
        // AG's stop 2, so the change between agencies is found by stop name.
        write("BG/BG_trips.csv.gz", "B9,stopid,7,8,patterns,1:0,600,trips,08:20:00|1|5,08:40:00|1|5");
        RouteIndex index = load("1,Agency Green,AG", "2,Agency Blue,BG");

        List<TripLeg> legs = new FallbackPlanner().plan(day(), "Alpha", "Delta", false, null, index).tripLegs;

        assertEquals(1, legs.size());
        TripLeg first = legs.get(0);
        assertEquals("AG", first.agency.agencyShortName);
        assertEquals("Hub", first.sTripDestName);
        TripLeg second = first.nextEarliestTripLeg;
        assertNotNull(second);
        assertEquals("BG", second.agency.agencyShortName);
        // arrival 08:15; the 08:20 departure is inside the transfer margin, so 08:40 is taken
        assertEquals("08:40", hm.format(second.sStartTime.getTime()));
        assertNull(second.nextEarliestTripLeg);
        assertEquals("Delta", first.sTripFinalDestination);
        // The total is in milliseconds, from the first departure to the last arrival. That runs
        // from 08:00 to the 08:40 departure plus BG's 600 s ride, which is 50 minutes.
        assertEquals((40 + 10) * 60 * 1000L, first.getTotalTripCost());
    }

    @Test
    public void sharedAgencyPlannerChangesRouteAtCommonStop() throws Exception {
        write("AG/AG_stops.csv.gz", "id,name,lat,lon", "1,Alpha,12.90,77.50", "2,Beta,12.91,77.51",
                "3,Hub,12.92,77.52", "4,Delta,12.93,77.53");
        write("AG/AG_routes.csv.gz", "customrouteid,short,long,dir,src,dst",
                "R1,1A,Alpha-Hub,1,1,3", "R2,2B,Hub-Delta,1,3,4");
        // R1 reaches Hub at 08:10 (300 + 300 s). R2's 08:05 departure has already left by then, so
        // the change is onto 08:30.
        write("AG/AG_trips.csv.gz",
                "R1,stopid,1,2,3,patterns,1:0,300,300,trips,08:00:00|1|5",
                "R2,stopid,3,4,patterns,1:0,600,trips,08:05:00|1|5,08:30:00|1|5");
        RouteIndex index = load("1,Agency Green,AG");

        // The change is made at stop 3, the only stop that both R1 and R2 list.
        List<TripLeg> legs = new SharedAgencyPlanner().plan(day(), "Alpha", "Delta", false, null, index).tripLegs;

        assertEquals(1, legs.size());
        TripLeg first = legs.get(0);
        assertEquals("R1", first.sRoute.sRouteID);
        assertEquals("Hub", first.sTripDestName);
        assertEquals("R2", first.nextEarliestTripLeg.sRoute.sRouteID);
        assertEquals("08:30", hm.format(first.nextEarliestTripLeg.sStartTime.getTime()));
        assertEquals("Delta", first.sTripFinalDestination);
    }

    @Test
    public void tripWithStopTimesRunningBackwardsIsSkipped() throws Exception {
        write("AG/AG_stops.csv.gz", "id,name,lat,lon", "1,Alpha,12.90,77.50", "2,Beta,12.91,77.51", "3,Gamma,12.92,77.52");
        write("AG/AG_routes.csv.gz", "customrouteid,short,long,dir,src,dst", "R1,1A,Alpha-Gamma,1,1,3");
        // pattern 2 reaches Gamma before Beta; only the 08:00 trip on pattern 1 is usable
        write("AG/AG_trips.csv.gz",
                "R1,stopid,1,2,3,patterns,1:0,300,600,2:0,900,-600,trips,08:00:00|1|5,08:15:00|2|5");
        RouteIndex index = load("1,Agency Green,AG");

        List<TripLeg> legs = new FallbackPlanner().plan(day(), "Beta", "Gamma", false, null, index).tripLegs;

        assertEquals(1, legs.size());
        assertEquals("08:05", hm.format(legs.get(0).sStartTime.getTime()));
    }

    @Test
    public void offlinePlannerFindsNoTripToAStopItsAgenciesDoNotHave() throws Exception {
        write("AG/AG_stops.csv.gz", "id,name,lat,lon", "1,Alpha,12.90,77.50", "2,Beta,12.91,77.51");
        write("AG/AG_routes.csv.gz", "customrouteid,short,long,dir,src,dst", "R1,1A,Alpha-Beta,1,1,2");
        write("AG/AG_trips.csv.gz", "R1,stopid,1,2,patterns,1:0,300,trips,08:00:00|1|5");
        RouteIndex index = load("1,Agency Green,AG");
        // OfflineTripPlanner looks up a Router under the city-mode key, so one with an empty Graph
        // and a default RoutingRequest is put there. The finally removes it because plannerGraphs
        // is static and clearCaches does not empty it.
        Router router = new Router(ScheduleCache.cityModeKey(1, 1), new Graph());
        router.defaultRoutingRequest = new RoutingRequest();
        ScheduleCache.plannerGraphs.put(ScheduleCache.cityModeKey(1, 1), router);
        try {
            // Omega is in no agency's stop file, so the result has no legs and is not marked
            // direct.
            ResponseData data = new OfflineTripPlanner().plan(day(), "Alpha", "Omega", false, null, index);

            assertTrue(data.tripLegs.isEmpty());
            assertFalse(data.isDirect);
        } finally {
            ScheduleCache.plannerGraphs.remove(ScheduleCache.cityModeKey(1, 1));
        }
    }
}
