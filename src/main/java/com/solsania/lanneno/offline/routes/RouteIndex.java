/*
 * Per-query lookup hub for stops, routes and transfers across a set of agencies. The constructor
 * loads all stop data up front through StopLoader. Routes are loaded per agency on first use
 * through RouteLoader and cached in two maps kept in step. It also stores DirectionIndex entries
 * under agency-prefixed keys and carries an AgencyGraph listener.
 */
package com.solsania.lanneno.offline.routes;

import com.solsania.lanneno.offline.loader.RouteLoader;
import com.solsania.lanneno.offline.loader.StopLoader;
import com.solsania.lanneno.offline.model.Agency;
import com.solsania.lanneno.offline.model.Route;
import com.solsania.lanneno.offline.model.StopLocation;
import com.solsania.lanneno.offline.routing.AgencyGraph;
import com.solsania.lanneno.offline.routing.DirectionIndex;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RouteIndex {

	@Deprecated
	private Map<String, Agency> agencies = null;
	@Deprecated
	private Set<String> agencyNames = null;
	private Set<Agency> agencySet = null;
	public AgencyGraph listener = null;
	public int sourceId, destinationId;
	/**
	 * Keys have the form shortName_key, built by buildKey; for example, agency X with key 7 gives
	 * X_7.
	 */
	public Map<String, DirectionIndex> entries = new HashMap<>();

	/**
	 * Maps agency short name to stop name to a set of integer IDs, and is read by getStopTripIds.
	 */
	private Map<String, Map<String, Set<Integer>>> stopTripIds = null;
	private Map<String, Map<Integer, String>> stopNames = null; // Agency, stop ID, stop name
	private Map<String, Map<Integer, StopLocation>> stopLocations = null;
	private Map<String, Set<Agency>> agencySetsByKey = null;
	private Map<String, Set<String>> transferLabels = null;

	private Map<String, Set<Route>> routesByKey = null;
	/**
	 * Maps agency short name to stop ID to routes. This map and routesByKey are always filled
	 * together, so a key in one is also in the other.
	 */
	private Map<String, Map<Integer, Set<Route>>> routesByStop = null;

	/**
	 * Sets up the route index. Index structure is keyed by agency.
	 */
	public RouteIndex(int sources, int destinations, Set<Agency> agencies) {
		StopLoader loader = new StopLoader();
		this.sourceId = sources;
		this.destinationId = destinations;
		// Route loading looks agencies up here by short name, so a name missing from this map
		// hands null to RouteLoader.
		this.agencies = loader.agencyByShortName(agencies);
		this.agencyNames = this.agencies.keySet();
		this.agencySet = agencies;

		stopTripIds = loader.loadStops(agencies);
		stopNames = loader.stopNamesById;
		agencySetsByKey = loader.agenciesByStopName;
		stopLocations = loader.stopLocations;

		// Reads the loader's maps only after loadStops and combines them into labels keyed by
		// agency pair.
		transferLabels = loader.buildStopPairs(
				agencyNames, 
				stopTripIds, 
				stopNames);

		routesByStop = new HashMap<String, Map<Integer, Set<Route>>>();
		routesByKey = new HashMap<String, Set<Route>>();
	}

	/**
	 * The first call for an agency builds its route index, and an unknown stop yields a new empty
	 * set rather than null.
	 */
	public Set<Route> routesAtStop(Integer stop, String agencyStr) {
		Map<Integer, Set<Route>> matrix = null;
		if(!routesByStop.containsKey(agencyStr)) {
			matrix = buildRouteIndex(agencyStr);
		} else {
			matrix = routesByStop.get(agencyStr);
		}

		// Return a copy, not the stored set
		return matrix.containsKey(stop) ? new HashSet<Route>(matrix.get(stop)) : new HashSet<Route>();
	}

	private Map<Integer, Set<Route>> buildRouteIndex(String agencyStr) {
		Map<Integer, Set<Route>> routesAtStops;
		// The repeat check lets indexAgencies call this for agencies already loaded without
		// reloading them.
		if(routesByStop.containsKey(agencyStr)) {
			routesAtStops = routesByStop.get(agencyStr);
		} else {
			//Build the index for the first time and store them
			routesAtStops = new HashMap<Integer, Set<Route>>();
			Set<Route> routes = new HashSet<Route>();

			RouteLoader.loadRoutes(this, agencies.get(agencyStr), routes, routesAtStops);
			routesByStop.put(agencyStr, routesAtStops);
			routesByKey.put(agencyStr, routes);
		}
		return routesAtStops;
	}

	public Set<Agency> getAgencies(String key) {
		return agencySetsByKey.get(key);
	}
	public Set<Route> getRoutes(String key) {
		// Loads exactly like buildRouteIndex, but returns the cached set itself, so changes made
		// by callers alter the index.
		if(!routesByKey.containsKey(key)) {
			//Build the index for the first time and store them
			Map<Integer, Set<Route>> routesAtStops = new HashMap<Integer, Set<Route>>();
			Set<Route> routes = new HashSet<Route>();
			RouteLoader.loadRoutes(this, agencies.get(key), routes, routesAtStops);
			routesByStop.put(key, routesAtStops);
			routesByKey.put(key, routes);
		}
		return routesByKey.get(key);
	}

	/**
	 * Returns null when the stop name has no entry for the agency.
	 */
	public Set<Integer> getStopTripIds(String agencyShortName, String stopName) {
		// Throws NullPointerException when agencyShortName has no entry.
		return stopTripIds.get(agencyShortName).get(stopName);
	}
	public Set<Agency> getAgencyList(String key) {
		return agencySetsByKey.get(key);
	}

	public Set<String> getTransferLabels(Agency fromAgency, Agency toAgency) {
		String pairKey = StopLoader.pairKey(fromAgency.agencyShortName, toAgency.agencyShortName);
		Set<String> labels = null;
		
		// Two literal pair keys skip the map and get a fresh single-label set. Any other pair
		// reads the map and yields null when no pair was recorded.
		if(pairKey.equals("CR_Dn - Pnvl") || pairKey.equals("Dn - Pnvl_CR")){
			labels = new HashSet<>();
			labels.add("Diva"); //$NON-NLS-1$
			return labels;
		} else {
			return transferLabels.get(pairKey);
		}
	}

	public String getStopName(Agency agency, Integer stop) {
		// Returns null for an unknown stop; an unknown agency short name throws
		// NullPointerException.
		return stopNames.get(agency.agencyShortName).get(stop);
	}

	public Set<Agency> getAllAgencies() {
		return this.agencySet;
	}
	
	public AgencyGraph getListener() {
		return this.listener;
	}
	public void setListener(AgencyGraph listener) {
		this.listener= listener;
	}

	public void putEntry(Agency agency, String key, DirectionIndex entry) {
		key = buildKey(agency, key);
		// A second put with the same agency short name and key replaces the earlier entry.
		entries.put(key, entry);
	}
	
	public DirectionIndex getEntry(Agency agency, String key) {
		key = buildKey(agency, key);
		return entries.get(key);
	}

	private String buildKey(Agency agency, String key) {
		return agency.agencyShortName+"_"+key;
	}

	public Map<String, Map<Integer, StopLocation>> getStopLocations() {
		return stopLocations;
	}

	public void indexAgencies(Set<Agency> agencies2) {
		for (Agency a : agencies2) {
			buildRouteIndex(a.agencyShortName);
		}
	}
}
