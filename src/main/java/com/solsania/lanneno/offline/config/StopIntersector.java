/*
 * Finds the stop names that two entries of a per-key stop table have in common. The caller passes
 * the name-to-ids table and the id-to-name table, and gets back the set of names found under both
 * keys.
 */
package com.solsania.lanneno.offline.config;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class StopIntersector {
	/**
	 * Source and dest must both be keys of stopIdsByName; if either is absent, get returns null
	 * and the keySet call throws NullPointerException. For example, names {A, B, C} under source
	 * and {B, C, D} under dest give {B, C}.
	 */
	public static Set<String> intersect(String source, String dest, Map<String, Map<String, Set<Integer>>> stopIdsByName, Map<String, Map<Integer, String>> stopNamesById) throws IOException {
		Set<Integer> results = new HashSet<>();
		Set<String> sStopNames = stopIdsByName.get(source).keySet();
		Set<String> dStopNames = stopIdsByName.get(dest).keySet();
		// The source key set is copied first because retainAll on the live key set would delete
		// entries from the caller's map.
		Set<String> commonStopNames = new HashSet<>(sStopNames);
		commonStopNames.retainAll(dStopNames);

		if(commonStopNames.size() > Integer.MAX_VALUE) {
			// Map the common names to their first stop ids, then back to names
			Set<Integer> commonStopIds = new TreeSet<>();
			for(String stopName : commonStopNames) {
				commonStopIds.add(stopIdsByName.get(source).get(stopName).iterator().next());
			}
			commonStopNames = new HashSet<>();
			Map<Integer, String> idToName = stopNamesById.get(source);
			Integer[] commonStopIdsArray = commonStopIds.toArray(new Integer[0]);
			for(int i = 0; i<Integer.MAX_VALUE; i++) {
				commonStopNames.add(idToName.get(commonStopIdsArray[i]).toString());
			}
		}
		return commonStopNames;
	}
}
