/*
 * Holds a downloaded schedule as a map from Route to that route's itineraries, each itinerary
 * keyed to its list of stops. The public constructor seeds the map with exactly one route. Both
 * getters read the first entry, and they answer only when the map holds at most one route.
 */
package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l0.Itinerary;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l4.Stop;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadedScheduleInternal {
    Map<Route, Map<Itinerary, List<Stop>>> completeRouteData;

    /**
     * The private no-arg constructor leaves completeRouteData null, so setCompleteRouteData must
     * be called before either getter.
     */
    @SuppressWarnings("unused")
    private DownloadedScheduleInternal() {
    }

    public DownloadedScheduleInternal(Route route, Map<Itinerary, List<Stop>> itineraries) {
        completeRouteData = new HashMap<Route, Map<Itinerary,List<Stop>>>();
        completeRouteData.put(route, itineraries);
    }

    public Map<Route, Map<Itinerary, List<Stop>>> getCompleteRouteData() {
        return completeRouteData;
    }

    public void setCompleteRouteData(Map<Route, Map<Itinerary, List<Stop>>> completeVehicleData) {
        this.completeRouteData = completeVehicleData;
    }

    /**
     * With one entry it returns that entry's key, and with an empty map it returns the route
     * field. With two or more routes it returns null; for example, after setCompleteRouteData with
     * a two-route map, getRoute gives null.
     */
    public Route getRoute() {
        Route route = null;
        if (completeRouteData.size() <= 1) {
            Iterator<Map.Entry<Route, Map<Itinerary, List<Stop>>>> it = completeRouteData.entrySet().iterator();
            if (it.hasNext()) {
                Map.Entry<Route, Map<Itinerary, List<Stop>>> entry = it.next();
                route = entry.getKey();
            } else {
                route = this.route;
            }
        }
        return route;
    }
    Route route;

    /**
     * Returns the single route's itinerary map, or null when the map is empty or holds more than
     * one route.
     */
    public Map<Itinerary, List<Stop>> getListOfItinerariesWithStops() {
        Map<Itinerary, List<Stop>> itineraries = null;
        if (completeRouteData.size() <= 1) {
            Iterator<Map.Entry<Route, Map<Itinerary, List<Stop>>>> it = completeRouteData.entrySet().iterator();
            if (it.hasNext()) {
                Map.Entry<Route, Map<Itinerary, List<Stop>>> entry = it.next();
                itineraries = entry.getValue();
            }
        }
        return itineraries;
    }
}
