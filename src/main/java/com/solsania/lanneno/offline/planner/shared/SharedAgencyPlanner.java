/*
 * Plans trips that stay within agencies serving both the origin and the destination stop, and
 * returns the sorted legs. The planner also overrides the junction search: for one common agency
 * it pairs routes at the origin with routes at the destination and looks for a stop where the two
 * can be joined. It then builds legs up to that stop and legs onward from it, and joins them with
 * connectLegs.
 */
package com.solsania.lanneno.offline.planner.shared;

import com.solsania.lanneno.offline.routes.RouteIndex;
import com.solsania.lanneno.offline.model.Agency;
import com.solsania.lanneno.offline.model.HopSequences;
import com.solsania.lanneno.offline.model.HopStopSequence;
import com.solsania.lanneno.offline.model.ResponseData;
import com.solsania.lanneno.offline.model.Route;
import com.solsania.lanneno.offline.model.TripLeg;
import com.solsania.lanneno.offline.planner.TripPlanner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SharedAgencyPlanner extends TripPlanner {

    /**
     * Unlike the fallback planner, no agency chains are tried, so a pair of stops with no common
     * agency gives an empty list.
     */
    public List<TripLeg> planAcrossAgencies(Calendar departureTime, String originStopName, String destinationStopName, boolean isArrivalTime, RouteIndex cityModeIndex) {

        Set<Agency> agenciesAtOriginSet = cityModeIndex.getAgencyList(originStopName);
        Set<Agency> agenciesAtDestinationSet = cityModeIndex.getAgencyList(destinationStopName);

        List<TripLeg> tripLegs = null;
        Set<Agency> sharedAgenciesSet = new HashSet<>(agenciesAtOriginSet);
        // Only agencies present in both sets are searched; the copy keeps the index's origin set
        // unchanged.
        sharedAgenciesSet.retainAll(agenciesAtDestinationSet);

        if (!sharedAgenciesSet.isEmpty()) {
            // The first list returned becomes the accumulator, and each later agency's legs are
            // appended to it.
            for (Agency agencyAtOriginAndDestination : sharedAgenciesSet) {
                List<TripLeg> tempTripLegs = findLegs(departureTime, cityModeIndex, agencyAtOriginAndDestination, originStopName, destinationStopName, isArrivalTime, null);
                if (tripLegs != null) {
                    tripLegs.addAll(tempTripLegs);
                    tempTripLegs = tripLegs;
                }
                tripLegs = tempTripLegs;
            }
        }

        if (tripLegs != null) {
            Collections.sort(tripLegs);
        } else {
            tripLegs = new ArrayList<TripLeg>();
        }
        return tripLegs;
    }

    /**
     * Finds trips on the common agency that change from a route at the origin to a route
     * at the destination at a stop both routes share.
     */
    @Override
    protected List<TripLeg> findLegsViaJunction(Calendar departureTime, String origin, String destination, Agency commonAgency, String junctionStopName, RouteIndex cityModeIndex, Set<Route> excludeRoutes, List<TripLeg> tripLegs,
                                                String originStopNameAtCommonAgency, List<HopSequences> excludeHopSequences) {

        // Integer ids are looked up per agency short name and stop name; the later route lookups
        // and leg searches take them as arguments.
        Set<Integer> _trip_IDsAtOriginSet = cityModeIndex.getStopTripIds(commonAgency.agencyShortName, origin);
        Set<Integer> _trip_IDsAtDestinationSet = cityModeIndex.getStopTripIds(commonAgency.agencyShortName, destination);

        // Both id sets must be non-null and non-empty, otherwise the method returns null rather
        // than an empty list.
        if (_trip_IDsAtOriginSet != null && _trip_IDsAtDestinationSet != null && _trip_IDsAtOriginSet.size() > 0 && _trip_IDsAtDestinationSet.size() > 0) {
            // Every origin id is paired with every destination id, so work grows with the product
            // of the two set sizes.
            for (Integer _trip_id_origin : _trip_IDsAtOriginSet) {
                for (Integer _trip_id_destination : _trip_IDsAtDestinationSet) {

                    Set<Route> routesAtOriginSet = cityModeIndex.routesAtStop(_trip_id_origin, commonAgency.agencyShortName);
                    Set<Route> routesAtDestinationSet = cityModeIndex.routesAtStop(_trip_id_destination, commonAgency.agencyShortName);

                    // Routes in excludeRoutes are dropped before pairing, so they are never used
                    // as either side of a change.
                    routesAtOriginSet.removeAll(excludeRoutes);
                    routesAtDestinationSet.removeAll(excludeRoutes);

                    for (Route routeAtOrigin : routesAtOriginSet) {
                        for (Route routeAtDestination : routesAtDestinationSet) {

                            List<String> _stopsBetweenOriginAndDestination_list = new ArrayList<>();
                            // Returns at most one junction stop, or null when the first shared
                            // stop is not usable.
                            List<String> commonStopsOnBothTrips = findCommonStop(origin, destination, routeAtOrigin.iStopNameList, routeAtDestination.iStopNameList);
                            if (commonStopsOnBothTrips != null) {
                                // A single-route set limits the first leg search to this origin
                                // route.
                                Set<Route> onlyRouteAtOrigin = new LinkedHashSet<>();
                                onlyRouteAtOrigin.add(routeAtOrigin);

                                for (String commonStop : commonStopsOnBothTrips) {

                                    // indexOf gives the first occurrence, so a route that visits
                                    // the junction twice uses its earlier position.
                                    int indexOnOriginRoute = routeAtOrigin.iStopNameList.indexOf(commonStop);
                                    int indexOnDestinationRoute = routeAtDestination.iStopNameList.indexOf(commonStop);

                                    // The stop ID at the junction's position on each route is
                                    // passed on, so both leg searches meet at that stop.
                                    Integer firstRouteStopIDBeforeCommonStop = routeAtOrigin.iStopIDList.get(indexOnOriginRoute);
                                    Integer lastRouteStopIDAfterCommonStop = routeAtDestination.iStopIDList.get(indexOnDestinationRoute);
                                    List<TripLeg> tripLegs_From_Origin = legsBetweenStops(departureTime, cityModeIndex, onlyRouteAtOrigin, _trip_id_origin, firstRouteStopIDBeforeCommonStop, commonAgency);

                                    Set<Route> onlyAnotherRouteAtDest = new LinkedHashSet<>();
                                    onlyAnotherRouteAtDest.add(routeAtDestination);
                                    // The second search runs from the junction's stop ID to the
                                    // destination-side id on the destination route only.
                                    List<TripLeg> tripLegs_To_Destination = legsBetweenStops(departureTime, cityModeIndex, onlyAnotherRouteAtDest, lastRouteStopIDAfterCommonStop, _trip_id_destination, commonAgency);
                                    List<TripLeg> connected_tripLegs = connectLegs(tripLegs_From_Origin, tripLegs_To_Destination, destination);

                                    // A connected list is appended only when it is non-empty; the
                                    // first non-null one becomes the running result.
                                    if (tripLegs != null) { // previous results
                                        if (connected_tripLegs.isEmpty() == false) {
                                            tripLegs.addAll(connected_tripLegs);
                                        }
                                        connected_tripLegs = tripLegs;
                                    }
                                    tripLegs = connected_tripLegs;
                                }
                            }
                        }
                    }
                }
            }

            // The collected legs are sorted by TripLeg's natural ordering before they are
            // returned.
            Collections.sort(tripLegs);
        } else {
            tripLegs = null;
        }

        return tripLegs;
    }

    /**
     * retainAll keeps the order of stopNameList1, so the candidate is the earliest stop on the
     * first route that also appears on the second.
     */
    private List<String> findCommonStop(String origin, String destination, List<String> stopNameList1, List<String> stopNameList2) {
        List<String> commonStopNames = new LinkedList<>(stopNameList1);
        commonStopNames.retainAll(stopNameList2);

        // A missing origin gives -1, which lets any shared stop pass the origin test, while a
        // missing destination gives -1 and fails every candidate.
        int originIndex = stopNameList1.indexOf(origin);
        int destinationIndex = stopNameList2.indexOf(destination);

        if (commonStopNames.size() > 0) {
            String stopName = commonStopNames.get(0);
            int index_stopNameList1 = stopNameList1.indexOf(stopName);
            int index_stopNameList2 = stopNameList2.indexOf(stopName);

            // the first shared stop counts only if it lies after the origin on the first route and before the destination on the second
            if (originIndex < index_stopNameList1 && index_stopNameList2 < destinationIndex) {
                List<String> commonList = new ArrayList<>();
                commonList.add(stopName);
                return commonList;
            }
        }
        return null;
    }

    /**
     * Wraps the shared-agency result in a fresh ResponseData with only tripLegs set.
     */
    @Override
    public ResponseData plan(Calendar departureTime, String originStopName, String destinationStopName, boolean isArrivalTime,
                             List<HopStopSequence> hopTimes, RouteIndex cityModeIndex) {
        ResponseData responseData = new ResponseData();
        responseData.tripLegs = planAcrossAgencies(departureTime, originStopName, destinationStopName, isArrivalTime, cityModeIndex);
        return responseData;
    }

}
