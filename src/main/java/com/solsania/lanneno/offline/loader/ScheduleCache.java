/*
 * Process-wide static caches of schedule data: agencies grouped by city and mode, calendar day
 * flags, direction names, route indexes and planner graphs. The load methods fill their map only
 * while it is empty and otherwise return or keep the cached contents. A load that fails before
 * storing anything is retried on the next call, while a partly filled map is kept as is.
 * getCityModeIndex looks agencies up in agenciesByCityMode, so loadAgencies must run before it.
 */
package com.solsania.lanneno.offline.loader;

import com.solsania.lanneno.offline.config.AppConfig;
import com.solsania.lanneno.offline.model.Agency;
import com.solsania.lanneno.offline.routes.RouteIndex;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.NoSuchPaddingException;

public class ScheduleCache {
	public static Map<String, Set<Agency>> agenciesByCityMode = new HashMap<>();

	public static Map<Integer, List<Boolean>> calendarDays = new HashMap<>();

	public static Map<String, String> directionNames = new HashMap<>();

	public static Map<String, RouteIndex> cityModeIndexes = new HashMap<>();

	public static Map<String, org.opentripplanner.standalone.Router> plannerGraphs = new HashMap<>();

	/**
	 * Reads direction id and name pairs, skipping the direction_id header. A row with a single
	 * field throws, which ends the read but keeps the names already stored.
	 */
	public static Map<String, String> loadDirections() {
		if(!directionNames.isEmpty()) {
			return directionNames;
		}
		String datapath = AppConfig.dataDirectory;
		BufferedReader reader = null;
		try {
			EncryptedFileReader decrypt = new EncryptedFileReader(datapath + File.separator + "directionMetaData.csv.gz");
			decrypt.open();
			reader = new BufferedReader(new InputStreamReader(decrypt.getStream()));
			String line = "";

			while ((line = reader.readLine()) != null) {
				String[] parts = line.split(",");
				if(!parts[0].equals("direction_id"))
					directionNames.put(parts[0], parts[1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(reader);
		}
		return directionNames;
	}

	/**
	 * Each row gives a calendar id in column 0 and seven day flags. Boolean.valueOf is true only
	 * for the text "true" in any case, so any other value reads as false. No header is skipped: a
	 * row whose first field is not an integer ends the load at that row, keeping the rows stored
	 * before it.
	 */
	public static void loadCalendar() {
		if (calendarDays.isEmpty()) {
			// read the calendar data
			BufferedReader reader = null;
			try {
				String datapath = AppConfig.dataDirectory;

				EncryptedFileReader decrypt = new EncryptedFileReader(datapath + File.separator + "splashCalendarData.csv.gz");
				decrypt.open();
				reader = new BufferedReader(new InputStreamReader(decrypt.getStream()));
				String line = "";

				while ((line = reader.readLine()) != null) {
					String[] parts = line.split(",");

					List<Boolean> days = new ArrayList<>();
					// column 9 comes first, followed by columns 3 to 8
					days.add(Boolean.valueOf(parts[9]));

					for (int i = 3; i < 9; i++) {
						days.add(Boolean.valueOf(parts[i]));
					}

					calendarDays.put(Integer.parseInt(parts[0]), days);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(reader);
			}
		}
	}

	/**
	 * Reads a stream of "city,<c>" and "mode,<m>" marker rows, each followed by agency rows
	 * "id,long name,short name[,color]". A mode row stores the agencies collected so far under the
	 * previous city and mode, then takes the pending city and the new mode. For example, "city,3",
	 * "mode,1", "A1,Long,SH" stores agency SH under "city3mode1".
	 */
	public static Map<String, Set<Agency>> loadAgencies() {
		Set<Agency> agencies = null;

		if(!agenciesByCityMode.isEmpty()) {
			return agenciesByCityMode;
		}

		String datapath = AppConfig.dataDirectory;

		// read the city data
		BufferedReader reader = null;
		try {
			agencies = new HashSet<>();
			EncryptedFileReader decrypt = new EncryptedFileReader(datapath + "splashCityData.csv.gz");
			decrypt.open();

			reader = new BufferedReader(new InputStreamReader(decrypt.getStream()));

			String line = "";
			String city = "";
			String mode = "";
			String newCity = "";
			String newMode = "";
			int modeCounter = 0;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split(",");

				if(parts[0].equals("city")) {
					newCity = parts[1];
					continue;
				} else if (parts[0].equals("mode")) {
					// store the agencies
					storeAgencies(agencies, city, mode);
					modeCounter++;

					newMode = parts[1];
					city = newCity;
					mode = parts[1];
					agencies = new HashSet<>();
					continue;
				} else if(modeCounter == 0 || !newCity.equals(city) || !newMode.equals(mode)) {
					continue;
				} // else store the agency


				Agency agency = new Agency();
				agency.agencyId = parts[0];
				agency.agencyShortName = parts[2];
				agency.agencyLongName = parts[1];
				if(parts.length >= 4) {
					agency.agencyColor = parts[3];
				} else {
					agency.agencyColor = "";
				}
				agencies.add(agency);
			}
			// The last group has no following mode row to store it, so it is stored after the
			// loop.
			storeAgencies(agencies, city, mode);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(reader);
		}
		return agenciesByCityMode;
	}

	private static void closeQuietly(BufferedReader reader) {
		if (reader == null) {
			return;
		}
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty groups, including the one flushed by the very first mode row, never create a key.
	 */
	private static void storeAgencies(Set<Agency> agencies, String city, String mode) {
		if(!agencies.isEmpty()) {
			String key = cityModeKey(city, mode);
			agenciesByCityMode.put(key, agencies);
		}
	}

	/**
	 * Registers the routing graph of a city+mode with the planner's graph service, under the
	 * city+mode key: the graph file the data directory holds in a folder of that name.
	 */
	public static boolean registerPlannerGraph(org.opentripplanner.routing.services.GraphService graphService,
			int cityNo, int modeId, String dataDirectory) {
		String key = cityModeKey(cityNo, modeId);
		return graphService.registerGraph(key, org.opentripplanner.routing.impl.InputStreamGraphSource
				.newFileGraphSource(key, new File(dataDirectory, key)));
	}

	/**
	 * The int and String forms build the same text, so (3, 1) and ("3", "1") both give
	 * "city3mode1". This is what lets getCityModeIndex find agencies that loadAgencies stored from
	 * file text.
	 */
	public static String cityModeKey(int cityNo, int modeId) {
		return "city"+cityNo+"mode"+modeId;
	}

	public static String cityModeKey(String city, String mode) {
		return "city"+city+"mode"+mode;
	}

	/**
	 * Builds the index on first use and caches it. When the key has no agencies, it returns null
	 * without caching, so a later call after loadAgencies can still succeed.
	 */
	public static RouteIndex getCityModeIndex(int city, int mode) {
		String key = cityModeKey(city, mode);
		if(cityModeIndexes.containsKey(key)) {
			return cityModeIndexes.get(key);
		}
		Set<Agency> agencies = agenciesByCityMode.get(key);
		if(agencies != null && agencies.size() > 0) {
			RouteIndex ri = new com.solsania.lanneno.offline.routes.RouteIndex(city, mode, agencies);
			cityModeIndexes.put(key, ri);
			return ri;
		}
		System.out.println("Failed to initialize the City and Mode "+key);
		return null;
	}
}
