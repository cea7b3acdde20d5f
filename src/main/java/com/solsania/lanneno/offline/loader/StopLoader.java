/*
 * Builds per-agency stop tables from each agency's encrypted stops file, keyed by agency short
 * name: name to ids, id to name, and id to location. agenciesByStopName is shared across all
 * agencies and maps each stop name to the agencies serving it. loadStops fills the tables once per
 * agency. buildStopPairs then uses the name tables with StopIntersector to list the shared names
 * for every ordered pair of keys.
 */
package com.solsania.lanneno.offline.loader;

import com.solsania.lanneno.offline.config.AppConfig;
import com.solsania.lanneno.offline.config.StopIntersector;
import com.solsania.lanneno.offline.model.Agency;
import com.solsania.lanneno.offline.model.StopLocation;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StopLoader {
	public Map<String, Map<String,Set<Integer>>> stopIdsByName = new HashMap<>();
	public Map<String, Map<Integer, String>> stopNamesById = new HashMap<>();

	public Map<String, Set<Agency>> agenciesByStopName = new HashMap<>();

	public Map<String, Map<Integer, StopLocation>> stopLocations = new HashMap<>();

	public Map<String, Agency> agencyByShortName(Set<Agency> agencies) {
		Map<String, Agency> agencyMap = new HashMap<>();
		for(Agency a : agencies) {
			agencyMap.put(a.agencyShortName, a);
		}
		return agencyMap;
	}

	public Map<String, Map<String,Set<Integer>>> loadStops( Set<Agency> availableAgencies) {
		String filePath = AppConfig.dataDirectory;
		try {
			BufferedReader reader;
			for(Agency agency: availableAgencies) {
				// Agencies already loaded are skipped, so repeated calls only read new agencies'
				// files.
				if(stopIdsByName.get(agency.agencyShortName) != null) {
					continue;
				}

			    EncryptedFileReader decrypt = new EncryptedFileReader(filePath + agency.agencyShortName + File.separator + agency.agencyShortName + "_stops.csv.gz");
			    decrypt.open();
			    reader = new BufferedReader(new InputStreamReader(decrypt.getStream()));
	
	
				String line = "";
				HashMap<String,Set<Integer>> stopsByName = new HashMap<>();
				Map<Integer, String> stopsById = new HashMap<>();
				Map<Integer, StopLocation> locationsById = new HashMap<>();
				try {
				while ((line = reader.readLine()) != null) {
					String[] parts = line.split(",");
					if(parts[0].equals("id"))
						continue;
					Integer stopId = Integer.parseInt(parts[0]);
					String stopName = parts[1].trim();
					String dirStopName = stopName;
					// With a fifth field the name gets a suffix, so "Central" and "North" give
					// "Central-North". With fewer fields both names are equal, and the id lands in
					// one set once.
					if(parts.length >= 5)
						dirStopName = stopName+"-"+parts[4].trim();
					StopLocation stopLoc = new StopLocation(parts[2], parts[3]);
					addStopId(stopsByName, dirStopName, stopId);
					addStopId(stopsByName, stopName, stopId);
					// ids map to the suffixed name; both names are indexed by name
					stopsById.put(stopId, dirStopName);
					locationsById.put(stopId, stopLoc);
	
					addAgencyToStop(dirStopName, agency);
					addAgencyToStop(stopName, agency);
				}
				} finally {
					reader.close();
				}
	
				// Tables are published only after a whole file is read. An error stops the loop at
				// the catch outside it, so the remaining agencies are skipped and retried on a
				// later call. Rows already added to agenciesByStopName stay.
				stopIdsByName.put(agency.agencyShortName, stopsByName);
				stopNamesById.put(agency.agencyShortName, stopsById);
				stopLocations.put(agency.agencyShortName, locationsById);
			}

		} catch (Exception io) {
			System.out.println("Failed to load the Stops file "+filePath+" agencies "+availableAgencies);
			io.printStackTrace();
		}
		return stopIdsByName;
	}

	private void addAgencyToStop(String stopName, Agency agency) {
		Set<Agency> agencies;
		if(agenciesByStopName.containsKey(stopName)) {
			agencies = agenciesByStopName.get(stopName);
		} else {
			agencies = new HashSet<>();
			agenciesByStopName.put(stopName, agencies);
		}
		agencies.add(agency);
	}

	private void addStopId(HashMap<String, Set<Integer>> stopsByName, String stopName, Integer stopId) {
		if(stopsByName.containsKey(stopName)) {
			Set<Integer> ids = stopsByName.get(stopName);
			ids.add(stopId);
		}else {
			Set<Integer> ids = new HashSet<>();
			ids.add(stopId);
			stopsByName.put(stopName, ids);
		}
	}

	/**
	 * Stores the intersection for every ordered pair of distinct selected keys, under pairKey(s,
	 * d). Three selected keys give six entries, with both A_B and B_A stored.
	 */
	public Map<String, Set<String>> buildStopPairs(Set<String> selectedStops, Map<String, Map<String, Set<Integer>>> stopsByName2, Map<String, Map<Integer, String>> stopsHashByName2) {
		String[] stopArray = selectedStops.toArray(new String[0]);
		Map<String, Set<String>> stopPairs = new HashMap<>();
		for(int s = 0; s < stopArray.length; s++) {
			for(int d = 0; d < stopArray.length; d++) {
				// A set holds no two equal strings, so this reference test is true only when s and
				// d are the same slot.
				if(stopArray[s] == stopArray[d]) {
					continue;
				}
				String slat = stopArray[s];
				String dlat = stopArray[d];

				Set<String> variantStops;
				try {
					variantStops = StopIntersector.intersect(slat, dlat, stopsByName2, stopsHashByName2);
					stopPairs.put(pairKey(slat, dlat), variantStops );
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return stopPairs;
	}

	/**
	 * Joins with "_", so pairKey("A", "B") is "A_B".
	 */
	public static String pairKey(String s, String d) {
		return s+"_"+d;
	}
}
