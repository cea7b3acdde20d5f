package com.solsania.lanneno.offline.planner;

import com.solsania.lanneno.offline.loader.ScheduleCache;
import com.solsania.lanneno.offline.config.AppConfig;
import com.solsania.lanneno.offline.routes.RouteIndex;
import com.solsania.lanneno.offline.model.HopStopSequence;
import com.solsania.lanneno.offline.model.ResponseData;
import com.solsania.lanneno.offline.planner.fallback.FallbackPlanner;
import com.solsania.lanneno.offline.trip.OfflineTripPlanner;
import com.solsania.lanneno.offline.planner.shared.SharedAgencyPlanner;

import com.solsania.lanneno.offline.routing.PathFinder;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class TripPlanner2 {

	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	/**
	 * Plans a trip using the planner chosen by mode.
	 *
	 * 1 = Fallback planner
	 * 2 = OpenTripPlanner (OTP)
	 * 3 / 11 = Shared Agency Planner
	 * other = Fallback planner
	 *
	 * The city+mode index is fetched before the planner is chosen.
	 */
	public ResponseData plan(Calendar departureTime, String originStopName, String destinationStopName, boolean isArrivalTime, List<HopStopSequence> hopTimes, int cityId, int mode) {

		// The index is fetched for every mode, including modes that end up on the fallback
		// planner.
		RouteIndex cityModeIndex = ScheduleCache.getCityModeIndex(cityId, mode);

		TripSearch tripPlanner;

		// Mode 1 and any mode not listed both get FallbackPlanner. Only 2 and 3/11 pick other
		// planners.
		switch (mode) {

			case 1:
				tripPlanner = new FallbackPlanner();
				break;

			case 2:
				tripPlanner = new OfflineTripPlanner();
				break;

			case 3:
			case 11:
				tripPlanner = new SharedAgencyPlanner();
				break;

			default:
				tripPlanner = new FallbackPlanner();
				break;
		}

		return tripPlanner.plan(
				departureTime,
				originStopName,
				destinationStopName,
				isArrivalTime,
				hopTimes,
				cityModeIndex
		);

	}

	/**
	 * Preloads required data into memory.
	 *
	 * Agency, calendar and direction data are loaded first, then the index for
	 * the given city+mode. For mode 2 the OpenTripPlanner graph is also built and
	 * cached under the city+mode key, clearing other cached graphs first when
	 * memory is low.
	 */
	public static synchronized void loadGraph(int cityId, int mode) {

		ScheduleCache.loadAgencies();
		ScheduleCache.loadCalendar();
		ScheduleCache.loadDirections();
		ScheduleCache.getCityModeIndex(cityId, mode);

		if (2 == mode) {

			String key = ScheduleCache.cityModeKey(cityId, mode);

			// A graph is built at most once per key. Later calls for that key do only the shared
			// loads above.
			if (!ScheduleCache.plannerGraphs.containsKey(key)) {
				// Clearing drops every cached graph, not only the least used one. The new graph is
				// put in afterwards.
				if(shouldClearCache()) {
					ScheduleCache.plannerGraphs.clear();
				}

				org.opentripplanner.routing.services.GraphService builder = new org.opentripplanner.routing.services.GraphService(false);
				ScheduleCache.registerPlannerGraph(builder, cityId, mode, AppConfig.dataDirectory);

				builder.setDefaultRouterId(key);
				org.opentripplanner.standalone.Router graph = builder.getRouter();
				graph.graph.rebuildVertexAndEdgeIndices();

				ScheduleCache.plannerGraphs.put(key, graph);
				// Expects cityModeIndexes to hold this key by now, so this must stay after the
				// getCityModeIndex call above.
				RouteIndex index = ScheduleCache.cityModeIndexes.get(key);
				try {
					new PathFinder().buildTransfers(index);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * True when the heap still available to the JVM is at most 800 MB. The figure is logged either way.
	 */
	private static boolean shouldClearCache(){
		boolean shouldClearCache = false;
		long availableMemory = Runtime.getRuntime().maxMemory() - (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
		// 838860800 = 800 * 1024 * 1024 bytes. availableMemory is the heap still obtainable: the
		// maximum heap less what is in use.
		if (availableMemory <= 838860800) { // Available memory is at most 800 mb
			shouldClearCache = true;
			System.out.println("Available Memory for this app is less than 800 MB hence clearing the other loaded data "+ availableMemory);
		} else{
			System.out.println("Available Memory for this app "+ availableMemory + " allowed "+ 838860800);
		}
		return shouldClearCache;
	}

}
