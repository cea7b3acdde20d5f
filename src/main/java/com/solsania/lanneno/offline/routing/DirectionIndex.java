/*
 * Directed stop graph for one agency and direction, plus routes grouped by stop-pair key.
 * addStopLink records that one stop directly follows another, keeping each successor once in
 * insertion order. getNextStops returns a new list, while getOrEmptyStops and getStopNeighbors
 * expose the live sets and map, so changes made through them alter the index.
 */
package com.solsania.lanneno.offline.routing;

import com.solsania.lanneno.offline.model.Agency;
import com.solsania.lanneno.offline.model.Route;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

public class DirectionIndex {

	/**
	 * <<Stop A>:<Stop B>, Routes that contain that sequential pair of stops A and B>
	 * 
	 */
	private Map<String, Set<Route>> routesByKey;
	/**
	 * Maps a stop id to the stops directly after it; an absent key means no successors.
	 */
	private Map<Integer, LinkedHashSet<Integer>> stopNeighbors;
	public Agency agency = null;
	public String direction = "";
	public Map<String, Integer> weights = new HashMap<String, Integer>();

	public DirectionIndex() {
		super();
		routesByKey = new HashMap<String, Set<Route>>();
		stopNeighbors = new HashMap<Integer, LinkedHashSet<Integer>>();
	}

	public LinkedList<Integer> getNextStops(Integer stopId) {
		LinkedHashSet<Integer> nextStops = stopNeighbors.get(stopId);
		return nextStops == null ? new LinkedList<Integer>() : new LinkedList<Integer>(nextStops);
	}

	public void addStopLink(Integer thisStopId, Integer nextStopId) {
		LinkedHashSet<Integer> nextStops = stopNeighbors.get(thisStopId);
		if (nextStops == null) {
			nextStops = new LinkedHashSet<Integer>();
			stopNeighbors.put(thisStopId, nextStops);
		}
		nextStops.add(nextStopId);
	}

	public LinkedHashSet<Integer> getOrEmptyStops(Integer thisStopId) {
		LinkedHashSet<Integer> nextStops = stopNeighbors.get(thisStopId);
		// For an unknown stop the new empty set is not stored, so adding to it leaves the index
		// unchanged.
		return nextStops == null ? new LinkedHashSet<Integer>() : nextStops;
	}

	public void addRoute(String key, Route route) {
		if (routesByKey.containsKey(key)) {
			routesByKey.get(key).add(route);
		} else {
			Set<Route> newListForKey = new HashSet<Route>();
			newListForKey.add(route);
			routesByKey.put(key, newListForKey);
		}
	}

	public Map<Integer, LinkedHashSet<Integer>> getStopNeighbors() {
		return stopNeighbors;
	}
}
