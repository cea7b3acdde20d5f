/*
 * Loads an agency's routes and their trip data from two encrypted, compressed CSV files.
 * loadRoutes reads the routes file into Route objects, adds them to the caller's set and a local
 * id map, then calls loadTrips. loadTrips reads the trips file and fills in each known route's
 * stop ids, stop names, timing patterns, trip times and platform sequences. It then records the
 * route under every stop it serves in routesByStop. Failures are printed and swallowed, so the
 * caller may be left with a partly filled set and map.
 */
package com.solsania.lanneno.offline.loader;

import com.solsania.lanneno.offline.config.AppConfig;
import com.solsania.lanneno.offline.model.Agency;
import com.solsania.lanneno.offline.model.Pattern;
import com.solsania.lanneno.offline.model.PfSeq;
import com.solsania.lanneno.offline.model.Route;
import com.solsania.lanneno.offline.model.TripTime;
import com.solsania.lanneno.offline.routes.RouteIndex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.NoSuchPaddingException;

public class RouteLoader {
	/**
	 * Rows are customrouteid, short name, long name, direction, source stop id and destination
	 * stop id. The header row and rows with fewer than six fields are skipped. A field that is not
	 * a number throws out of the loop into the catch below, which abandons the rest of the file
	 * and skips loadTrips.
	 */
	public static void loadRoutes(RouteIndex index, Agency agency, Set<Route> routes, Map<Integer, Set<Route>> routesByStop) {
		String filePath = AppConfig.dataDirectory;
		try {
			// The path is built by plain concatenation, so dataDirectory must end with a
			// separator.
			EncryptedFileReader decrypt = new EncryptedFileReader(filePath + agency.agencyShortName + File.separator + agency.agencyShortName + "_routes.csv.gz");
			decrypt.open();
			BufferedReader reader = new BufferedReader(new InputStreamReader(decrypt.getStream()));
			
			String line = "";
			Map<String, Route> routesById = new HashMap<>();
			try {
			while ((line = reader.readLine()) != null) {
				// read the routes
				String[] parts = line.split(",");
				
				if (parts[0].equals("customrouteid")|| (parts.length < 6))
					continue;
				
				Route route = new Route();
				route.sAgencyShortName = agency.agencyShortName;
				route.sRouteID = parts[0];
				route.sRouteShortName = parts[1];
				route.sRouteLongName = parts[2];
				route.sRouteDirection = parts[3];
				agency.addDirectionLabel(parts[3]);
				route.iRouteSourceID = Integer.parseInt(parts[4]);
				route.iRouteDestinationID = Integer.parseInt(parts[5]);

				// Stop names are looked up through the index at load time, so the index must
				// already know this agency's stops.
				route.sRouteSourceName = index.getStopName(agency, route.iRouteSourceID);
				route.sRouteDestinationName = index.getStopName(agency, route.iRouteDestinationID);

				routes.add(route);
				routesById.put(route.sRouteID, route);
			}
			} finally {
				reader.close();
			}

			// Trips are read only after every route is in routesById, because each trip row is
			// matched to its route by id.
			loadTrips(index, agency, routesById, routesByStop);
		} catch (Exception io) {
			io.printStackTrace();
		}
	}

	/**
	 * Runtime errors such as NumberFormatException or a missing section are not caught here. When
	 * called from loadRoutes, they propagate to its catch-all; checked errors are printed here.
	 * Either way, the rest of the file is abandoned.
	 */
	public static void loadTrips(RouteIndex index, Agency agency, Map<String, Route> routesById, Map<Integer, Set<Route>> routesByStop) {
		String filePath = AppConfig.dataDirectory;
		try {
			EncryptedFileReader decrypt = new EncryptedFileReader(filePath + agency.agencyShortName + File.separator + agency.agencyShortName + "_trips.csv.gz");
			decrypt.open();
			BufferedReader reader = new BufferedReader(new InputStreamReader(decrypt.getStream()));
			
			String line = "";
			try {
			while ((line = reader.readLine()) != null) {
				// routeid,stopid,...,patterns,...,trips,...,platformno,...
				String[] parts = line.split(",patterns,"); 
				String[] tripsAndPf = parts[1].split(",trips,");
				String[] pfPlatform = tripsAndPf[1].split(",platformno,");
				
				String[] routeIdPart = parts[0].split(",stopid,");
				
				Route route = routesById.get(routeIdPart[0]);
				// Trip rows whose route id was not in the routes file are ignored.
				if(route == null) {
					continue;
				}
				route.PatternList = parsePatterns(tripsAndPf[0]);
				route.iStopIDList = parseStopIds(routeIdPart[1]);
				route.iStopNameList = stopNames(index, agency, route.iStopIDList);
				
				route.sRouteID = routeIdPart[0];
				route.sAgencyShortName = agency.agencyShortName;
				
				route.TripTimeList = parseTripTimes(routeIdPart[0], agency.agencyShortName, pfPlatform[0]); 
				
				// Without a platformno section, the route gets the default sequence from
				// emptyPfSeqs, so it always has at least one sequence.
				if(pfPlatform.length >=2)
					route.pfSeqList = parsePfSeqs(pfPlatform[1]);
				else
					route.pfSeqList = emptyPfSeqs(route.iStopIDList.size());

				indexRouteByStop(route, routesByStop);
			}
			} finally {
				reader.close();
			}
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} catch (IOException io) {
			io.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one sequence with id "0" and one empty string per stop, so it has as many entries as
	 * the route has stops. Trip times without a platform field also get pfSeqId 0.
	 */
	private static List<PfSeq> emptyPfSeqs(int size) {
		List<PfSeq> pfSeqList = new ArrayList<>();
		PfSeq pswp = new PfSeq();
		pswp.pfSeqId = "0";
		pswp.pfSeqForStops = new ArrayList<>(size);
		for(int i = 0; i<size; i++) {
			pswp.pfSeqForStops.add("");
		}
		pfSeqList.add(pswp);
		return pfSeqList;
	}

	/**
	 * A token containing ":" starts a new sequence "id:first", and plain tokens append to the
	 * current one; every "#" becomes "/". For example, "0:1,2,3:A#B" gives sequence 0 with
	 * ["1","2"] and sequence 3 with ["A/B"].
	 */
	private static List<PfSeq> parsePfSeqs(String pfSeqListStr) {
		List<PfSeq> pfSeqList;
		String[] pswpArr = pfSeqListStr.split(",");
		PfSeq currentPswp = null;
		pfSeqList = new ArrayList<>();
		for(int i = 0; i< pswpArr.length; i++) {
			if(pswpArr[i].contains(":")) {
				// split again
				if(currentPswp != null) {
					pfSeqList.add(currentPswp);
				}
				currentPswp = new PfSeq();
				String[] pswpPair = pswpArr[i].split(":");
				currentPswp.pfSeqId = pswpPair[0];
				currentPswp.pfSeqForStops = new ArrayList<>();
				// A token like "5:" splits to just ["5"] because split drops trailing empty
				// strings, so an empty entry is stored instead.
				if(pswpPair.length >= 2) {
					currentPswp.pfSeqForStops.add(pswpPair[1].replace("#","/"));
				} else {
					currentPswp.pfSeqForStops.add("");
				}
			} else {
				currentPswp.pfSeqForStops.add(pswpArr[i].replace("#","/"));
			}
			// A sequence is added only when the next one starts, so the one still open at the last
			// token is added here.
			if((pswpArr.length - 1) == i) {
				pfSeqList.add(currentPswp);
			}
		}
		return pfSeqList;
	}

	/**
	 * Returns names in the same order as the ids, one per id.
	 */
	private static List<String> stopNames(RouteIndex index, Agency agency, List<Integer> iStopIDList) {
		List<String> stopNames = new LinkedList<>();
		for(Integer id:iStopIDList) {
			stopNames.add(index.getStopName(agency, id));
		}
		return stopNames;
	}

	/**
	 * A stop that appears more than once on a route still holds the route once, since the values
	 * are sets.
	 */
	public static void indexRouteByStop(Route route, Map<Integer, Set<Route>> routesByStop) {
		for(Integer stop:route.iStopIDList) {
			if(routesByStop.containsKey(stop)) {
				routesByStop.get(stop).add(route);
			} else {
				Set<Route> routes = new HashSet<>();
				routes.add(route);
				routesByStop.put(stop, routes);
			}
		}
	}

	/**
	 * Each comma-separated tuple is time|pattern|calendar with an optional platform sequence. For
	 * example, "06:30:00|1|5" gives start 06:30:00, patternId 1, calendarId 5 and pfSeqId 0. A
	 * malformed time throws ParseException, which ends loadTrips for the whole file.
	 */
	private static List<TripTime> parseTripTimes(String routeId, String agencyId, String tripTimes) throws ParseException {
		String[] tripTimeStr = tripTimes.split(",");
		List<TripTime> tripTimeList = new ArrayList<>();
		for (String tts : tripTimeStr) {
			TripTime tt = new TripTime();
			
			// tts= time|pattern|calendar|(pf)
			String[] tupleParts = tts.split("\\|");
			tt.tripStartTime = AppConfig.timeFormat.parse(tupleParts[0]);
			tt.tripStartTimeStr = tupleParts[0];
			
			tt.calendarId = Integer.parseInt(tupleParts[2]);
			tt.patternId = Integer.parseInt(tupleParts[1]);
			if(tupleParts.length >= 4)
				tt.pfSeqId = Integer.parseInt(tupleParts[3]);
			else
				tt.pfSeqId = 0;
			tt.agencyId = agencyId;
			tt.routeId = routeId;
			tripTimeList.add(tt);
		}
		return tripTimeList;
	}

	/**
	 * A token containing ":" starts a pattern "id:first", and later plain tokens add differences.
	 * stopTimeDiffTotal keeps running sums: "1:0,120,90" gives diffs [0,120,90] and totals
	 * [0,120,210].
	 */
	private static List<Pattern> parsePatterns(String patterns) {
		List<Pattern> patternList = new ArrayList<>();
		String[] patternArr = patterns.split(",");
		Pattern currentPattern = null;
		for(int i = 0; i< patternArr.length; i++) {
			if(patternArr[i].contains(":")) {
				// split again
				if(currentPattern != null) {
					patternList.add(currentPattern);
				}
				currentPattern = new Pattern();
				String[] pattern = patternArr[i].split(":");
				currentPattern.patternId = pattern[0];
				currentPattern.stopTimeDiff = new ArrayList<>();
				currentPattern.stopTimeDiffTotal = new ArrayList<>();
				currentPattern.stopTimeDiff.add(Integer.parseInt(pattern[1]));
				currentPattern.stopTimeDiffTotal.add(Integer.parseInt(pattern[1]));
			} else {
				currentPattern.stopTimeDiff.add(Integer.parseInt(patternArr[i]));
				currentPattern.stopTimeDiffTotal.add(currentPattern.stopTimeDiffTotal.get(currentPattern.stopTimeDiffTotal.size() -1) + Integer.parseInt(patternArr[i]));
			}
			// As with the platform sequences, the last open pattern is only added at the final
			// token.
			if((patternArr.length - 1) == i) {
				patternList.add(currentPattern);
			}
		}
		return patternList;
	}

	/**
	 * Keeps file order and duplicates; a non-numeric id throws NumberFormatException.
	 */
	private static List<Integer> parseStopIds(String stopids) {
		String[] stopidStrings = stopids.split(",");
		List<Integer> stopIdList = new LinkedList<>();
		for(String s : stopidStrings) {
			stopIdList.add(Integer.parseInt(s));
		}
		return stopIdList;
	}
}
