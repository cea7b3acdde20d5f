/*
 * Reads the route CSV through GzipCipherReader and turns it into Route and Trip objects. It always
 * skips the header record and parses only when formatVersion is 2. loadRoutes, findRoute and
 * loadTrips build the stops file name from the routes file name and get stops from StopLoader,
 * either as a full id map or, in findRoute, as one trip's endpoints. parseRouteIds gives routes
 * stops that hold only ids; loadRoutes swaps in the full stops, while loadRouteMap keeps the
 * id-only ones.
 */
package com.lanneno.calendar;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l3.Trip;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.opencsv.CSVReader;
import com.lanneno.fetch.GzipCipherReader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.NoSuchPaddingException;

public class RouteLoader {

    public static List<Route> loadRoutes(Context context, String routesFile, Agency agency, int formatVersion)
            throws IOException, FileNotFoundException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException {
        GzipCipherReader g = new GzipCipherReader(routesFile);
        g.open();
        try {
        String stopsFile = routesFile;
        // String.replace swaps every occurrence, so x_routes.csv becomes x_stops.csv. The stops
        // map is loaded before the format check, so it is read even when formatVersion is not 2
        // and an empty list comes back.
        stopsFile = stopsFile.replace("_routes", "_stops");
        Map<String, Stop> stops = StopLoader.loadStops(context, stopsFile, formatVersion);
        List<Route> routes = new ArrayList<Route>();
        if (formatVersion == 2) {
            CSVReader data = new CSVReader(new InputStreamReader(g.getInputStream()));
            String[] dataRecord;

            int count = 0;
            while ((dataRecord = data.readNext()) != null) {
                // the first record is the header
                if (count != 0) {
                    Route t = parseRouteIds(context, formatVersion, dataRecord);
                    // These lines replace the id-only stops from parseRouteIds with the full Stop
                    // from the map; an id absent from the map leaves that endpoint null.
                    t.setSourcestop(stops.get(t.getSourcestop().getId()));
                    t.setDestinationstop(stops.get(t.getDestinationstop().getId()));
                    // Each route gets its own one-element agency list, but every list holds the
                    // same caller-supplied Agency object.
                    t.setAgencies(new ArrayList<Agency>());
                    t.getAgencies().add(agency);
                    routes.add(t);
                }
                count++;
            }
            data.close();
        }
        return routes;
        } finally {
            g.close();
        }
    }

    /**
     * Stops at the first record after the header whose column 0 equals routeId, so later
     * duplicates are never seen. directionId is not compared with column 3; it only goes to
     * StopLoader.loadTripEndpoints. With no match, or a formatVersion other than 2, it returns the
     * Route from the default constructor, with no agencies set.
     */
    public static Route findRoute(Context context, String routesFile, Agency agency,
                                  int formatVersion, String routeId, String directionId) throws IOException,
            FileNotFoundException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {

        Route t = new Route();

        GzipCipherReader g = new GzipCipherReader(routesFile);
        g.open();
        try {
        String stopsFile = routesFile;
        stopsFile = stopsFile.replace("_routes", "_stops");

        if (formatVersion == 2) {
            CSVReader data = new CSVReader(new InputStreamReader(g.getInputStream()));
            String[] dataRecord;
            try {

            int count = 0;
            while ((dataRecord = data.readNext()) != null) {

                if (count != 0) {
                    if (routeId.equals(dataRecord[0])) {
                        t = parseRoute(context, stopsFile, formatVersion, dataRecord, directionId);
                        t.setAgencies(new ArrayList<Agency>());
                        t.getAgencies().add(agency);
                        break;
                    }
                }
                count++;
            }
            } finally {
                data.close();
            }
        }
        } finally {
            g.close();
        }
        return t;
    }

	/*
     * ROUTING PARSING
	 *
	 */

    private static Route parseRoute(Context context, String stopsFile, int formatVersion, String[] dataRecord, String direction_id) throws FileNotFoundException, IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {

        Route t = new Route();
        t.setRouteid(dataRecord[0]);
        t.setShortname(dataRecord[1]);
        t.setLongname(dataRecord[2]);
        t.setDirectionid(dataRecord[3]);

        // The endpoints come back under the keys source, destination and boarding; a key that is
        // absent gives null, as HashMap.get does.
        HashMap<String, Stop> stops = StopLoader.loadTripEndpoints(context, stopsFile, formatVersion, dataRecord[4], dataRecord[5], direction_id);

        t.setSourcestop(stops.get("source"));
        t.setDestinationstop(stops.get("destination"));
        t.setBoardingstop(stops.get("boarding"));

        return t;
    }

    /**
     * Reads the same columns as parseRoute without opening any file. Source and destination are
     * new Stop objects holding only the ids from columns 4 and 5, and no boarding stop is set.
     */
    private static Route parseRouteIds(Context context, int formatVersion, String[] dataRecord) throws FileNotFoundException, IOException {

        Route t = new Route();
        t.setRouteid(dataRecord[0]);
        t.setShortname(dataRecord[1]);
        t.setLongname(dataRecord[2]);
        t.setDirectionid(dataRecord[3]);
        Stop s = new Stop();
        s.setId(dataRecord[4]);
        t.setSourcestop(s);
        s = new Stop();
        s.setId(dataRecord[5]);
        t.setDestinationstop(s);

        return t;
    }

    /**
     * Builds a Trip for each record whose source and destination ids in columns 4 and 5 are both
     * keys of the stops map; other records are dropped. The stops name replaces every occurrence
     * of routes, with no underscore.
     */
    public static List<Trip> loadTrips(Context context, String routesFile, int formatVersion)
            throws IOException, FileNotFoundException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException {
        List<Trip> trips = new ArrayList<Trip>();
        long started = System.currentTimeMillis();
        GzipCipherReader g = new GzipCipherReader(routesFile);
        g.open();
        String stopsFile = routesFile;
        stopsFile = stopsFile.replace("routes", "stops");
        if (formatVersion == 2) {
            HashMap<String, Stop> stops = StopLoader.loadStops(context, stopsFile, formatVersion);
            CSVReader data = new CSVReader(new InputStreamReader(g.getInputStream()));
            String[] dataRecord;

            int count = 0;
            while ((dataRecord = data.readNext()) != null) {

                if (count != 0) {

                    if (stops.containsKey(dataRecord[4]) && stops.containsKey(dataRecord[5])) {
                        Trip tr = parseTrip(dataRecord, stops);
                        // The id is the record index, with the header at index 0, and dropped
                        // records still advance count: keeping only records 1 and 3 gives ids 1
                        // and 3.
                        tr.setId("" + count);
                        trips.add(tr);
                    }
                }
                count++;
            }
            data.close();
        }
        g.close();
        return trips;
    }

    private static Trip parseTrip(String[] dataRecord, HashMap<String, Stop> stops) {

        Trip trip = new Trip();
        trip.setRouteid(dataRecord[0]);
        trip.setShortname(dataRecord[1]);
        trip.setLongname(dataRecord[2]);
        trip.setSourcestop(stops.get(dataRecord[4]));
        trip.setDestinationstop(stops.get(dataRecord[5]));

        return trip;
    }

    /**
     * Keeps records whose column 1 equals agency and column 3 equals direction_id, and whose
     * column 0 differs from routeId, so that route itself is left out. Column 1 is what
     * parseRouteIds stores as the short name. Routes keep their id-only stops, and a repeated id
     * overwrites the earlier entry.
     */
    public static Map<String, Route> loadRouteMap(Context context, String routesFile, String direction_id, String agency, String routeId, int formatVersion)
            throws IOException, FileNotFoundException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException {
        Map<String, Route> routes = new HashMap<String, Route>();
        long started = System.currentTimeMillis();
        GzipCipherReader g = new GzipCipherReader(routesFile);
        g.open();

        if (formatVersion == 2) {

            CSVReader data = new CSVReader(new InputStreamReader(g.getInputStream()));
            String[] dataRecord;

            int count = 0;
            while ((dataRecord = data.readNext()) != null) {
                if (count != 0) {
                    if (dataRecord[1].equals(agency) && dataRecord[3].equals(direction_id) &&
                            !(dataRecord[0].equals(routeId))) {
                        Route t = parseRouteIds(context, formatVersion, dataRecord);
                        routes.put(t.getRouteid(), t);
                    }
                }
                count++;
            }
            data.close();
        }
        g.close();
        return routes;
    }
}
