/*
 * Plans trips in two phases over the same city+mode index. It first collects legs from every
 * agency that serves both the origin and the destination stop. Only if that yields nothing does it
 * build chains of agencies linking the two stops and search up to three of the chains picked by
 * selectTopChains. The combined legs are sorted before they are returned.
 */
package com.solsania.lanneno.offline.planner.fallback;

import com.solsania.lanneno.offline.routes.RouteIndex;
import com.solsania.lanneno.offline.model.Agency;
import com.solsania.lanneno.offline.model.HopStopSequence;
import com.solsania.lanneno.offline.model.ResponseData;
import com.solsania.lanneno.offline.model.TripLeg;
import com.solsania.lanneno.offline.planner.TripPlanner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class FallbackPlanner extends TripPlanner {


    /**
     * Returns the sorted legs, or an empty list when neither phase finds any, so callers never get
     * null.
     */
    public List<TripLeg> planWithFallback(Calendar departureTime, String originStopName, String destinationStopName, boolean isArrivalTime,
                                          RouteIndex cityModeIndex) {

        Set<Agency> agenciesAtOriginSet = cityModeIndex.getAgencyList(originStopName);
        Set<Agency> agenciesAtDestinationSet = cityModeIndex.getAgencyList(destinationStopName);

        // Stays null until the first search returns, and that first returned list then serves as
        // the accumulator for later results.
        List<TripLeg> tripLegs = null;
        Set<Agency> sharedAgenciesSet = new HashSet<>(agenciesAtOriginSet);
        // The intersection is built on a copy, so the origin set held by the index is left
        // untouched.
        sharedAgenciesSet.retainAll(agenciesAtDestinationSet); // agencies that serve both origin and destination

        if (!sharedAgenciesSet.isEmpty()) {
            for (Agency agencyAtOriginAndDestination : sharedAgenciesSet) {
                List<TripLeg> tempTripLegs = findLegs(departureTime, cityModeIndex, agencyAtOriginAndDestination, originStopName, destinationStopName, isArrivalTime, null);
                // For example, with shared agencies A and B, A's list becomes tripLegs and B's
                // legs are appended to that same list.
                if (tripLegs != null) {
                    tripLegs.addAll(tempTripLegs);
                    tempTripLegs = tripLegs;
                }
                tripLegs = tempTripLegs;
            }
        }
        // The chain phase runs when there are no shared agencies, or when they produced an empty
        // list.
        if (tripLegs == null || tripLegs.size() == 0) {
            try {
                List<List<LinkedList<Agency>>> chainList = buildAgencyChains(agenciesAtOriginSet, agenciesAtDestinationSet, cityModeIndex);
                List<LinkedList<Agency>> topTripsList = selectTopChains(chainList);
                for (int i = 0; i < topTripsList.size(); i++) {
                    // Caps the search at the first three chains, so a fourth or later chain is
                    // never tried.
                    if (i >= 3) {
                        break;
                    }
                    LinkedList<Agency> agencyChain = topTripsList.get(i);
                    List<TripLeg> tempTripLegs = findLegsAcrossAgencies(cityModeIndex, agencyChain, originStopName, destinationStopName,
                            departureTime, false, new ArrayList<>());
                    if (tripLegs != null) {
                        tripLegs.addAll(tempTripLegs);
                        tempTripLegs = tripLegs;
                    }
                    tripLegs = tempTripLegs;
                }
            } catch (Exception e) {
                e.printStackTrace();
                tripLegs = new ArrayList<TripLeg>();
            }
        }

        if (tripLegs != null) {
            // The ordering comes from TripLeg's own natural ordering.
            Collections.sort(tripLegs);
        } else {
            tripLegs = new ArrayList<TripLeg>();
        }
        return tripLegs;
    }

    /**
     * Wraps the fallback result in a fresh ResponseData with only tripLegs set.
     */
    @Override
    public ResponseData plan(Calendar departureTime, String originStopName, String destinationStopName, boolean isArrivalTime,
                             List<HopStopSequence> hopTimes, RouteIndex cityModeIndex) {
        ResponseData responseData = new ResponseData();
        responseData.tripLegs = planWithFallback(departureTime, originStopName, destinationStopName, isArrivalTime, cityModeIndex);
        return responseData;
    }
}
