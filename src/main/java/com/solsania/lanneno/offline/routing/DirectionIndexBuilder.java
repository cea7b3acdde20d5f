package com.solsania.lanneno.offline.routing;

import com.solsania.lanneno.offline.model.Agency;
import com.solsania.lanneno.offline.model.Route;
import com.solsania.lanneno.offline.routes.RouteIndex;

import java.util.Set;

public class DirectionIndexBuilder {
	/**
	 * Builds a directed graph from stops to stops.
	 * Assumes that the stops within the route are in order.
	 */
	public DirectionIndex buildDirectionIndex(Set<Route> routes, Integer startStopId,
			Integer endStopId, Agency agency, String directionName, RouteIndex routeIndex) {
		DirectionIndex returnEntry;
		// Entries are cached per agency and direction. A cached entry is returned whatever routes
		// are passed later.
		if (routeIndex.getEntry(agency, directionName) != null) {
			// Reuse the entry already stored in the route index
			returnEntry = routeIndex.getEntry(agency, directionName);
		} else {
			returnEntry = new DirectionIndex();
			for (Route route : routes) {
				// Only routes in this direction are indexed. If none match, an empty entry is
				// still cached.
				if (route.sRouteDirection.equals(directionName)) {
					populateDirection(route, returnEntry, agency, directionName);
				}
			}
			routeIndex.putEntry(agency, directionName, returnEntry);
		}
		return returnEntry;
	}

	public void populateDirection(Route route, DirectionIndex entry, Agency agency,
			String directionName) {
		setAgencyAndDirection(entry, agency, directionName);
		indexStops(route, entry);
	}

	public void setAgencyAndDirection(DirectionIndex entry, Agency agency, String directionName) {
		entry.agency = agency;
		entry.direction = directionName;
	}

	/**
	 * Adds a link between each sequential pair of stops in the route.
	 */
	private void indexStops(Route route, DirectionIndex entry) {
		int stopIdA, stopIdB;

		// A route with fewer than two stops adds nothing. For stops [5, 7, 9] this adds the links
		// 5→7 and 7→9.
		for (int i = 0; i < route.iStopIDList.size() - 1; i++) {
			stopIdA = route.iStopIDList.get(i);
			stopIdB = route.iStopIDList.get(i + 1);

			entry.addStopLink(stopIdA, stopIdB);
			entry.addRoute(stopPairKey(stopIdA, stopIdB), route);
		}
	}

	/**
	 * Order matters: (5, 7) gives "5:7", which is a different key from "7:5".
	 */
	private String stopPairKey(int stopIdA, int stopIdB) {
		return stopIdA + ":" + stopIdB;
	}
}
