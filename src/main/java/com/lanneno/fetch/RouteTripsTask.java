package com.lanneno.fetch;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l4.OfflineTrip;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.lanneno.calendar.OfflineTripLoader;
import com.lanneno.utils.RouteFiles;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Lists a route's trips for a day from its offline timetable, with times at the route's boarding
 * stop. When no trip is left on that day the next day with trips is used.
 */
public class RouteTripsTask extends DownloadTask {

	private Context context;
	private Route route;
	private Calendar calendar;
	private int dayOffset;
	private String routeId;
	private String boardingPointId;
	private Agency agency;
	private Route result;

	/**
	 * For a route that already holds its offline trip and its boarding stop; dayOffset moves the
	 * day forward.
	 */
	public RouteTripsTask(Route route, Calendar calendar, int dayOffset) {
		this.route = route;
		this.calendar = calendar;
		this.dayOffset = dayOffset;
		this.boardingPointId = route.getBoardingstop().getId();
	}

	/**
	 * For a route given by id: its trips are read from the agency's trips file first. dayOffset
	 * moves the day forward, and the times are those at the boarding point.
	 */
	public RouteTripsTask(Context context, Calendar calendar, int dayOffset, String routeId,
			String boardingPointId, Agency agency) {
		this.context = context;
		this.calendar = calendar;
		this.dayOffset = dayOffset;
		this.routeId = routeId;
		this.boardingPointId = boardingPointId;
		this.agency = agency;
	}

	@Override
	public void execute() {
		status = ResultCode.ERROR;
		try {
			Calendar day = Calendar.getInstance();
			day.setTime(calendar.getTime());
			if (route == null) {
				String shortName = agency.getShortname();
				String tripsFile = shortName + "_trips" + RouteFiles.getDataFileExtension();
				OfflineTrip trip = OfflineTripLoader.loadOfflineTrip(context, shortName,
						RouteFiles.getCityRoutesPath(context, shortName, tripsFile), routeId, formatVersion);
				if (trip == null) {
					return;
				}
				route = new Route();
				route.setRouteid(routeId);
				route.setAgencies(new ArrayList<Agency>());
				route.getAgencies().add(agency);
				route.setOfflineTrip(trip);
			}
			if (route.getOfflineTrip() == null) {
				return;
			}
			int stopPosition = Math.max(0, OfflineTripLoader.indexOfString(route.getOfflineTrip().getStopIds(), boardingPointId));
			day.add(Calendar.DAY_OF_YEAR, dayOffset);
			result = OfflineTripLoader.fillRouteForDate(day, route.getOfflineTrip(), stopPosition, route);
			status = ResultCode.SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
			status = ResultCode.PARSE_EXCEPTION;
		}
	}

	public Route getResult() {
		return result;
	}
}
