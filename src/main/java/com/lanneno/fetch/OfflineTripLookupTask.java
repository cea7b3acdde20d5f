package com.lanneno.fetch;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l4.OfflineTrip;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.lanneno.calendar.OfflineTripLoader;
import com.lanneno.calendar.RouteLoader;
import com.lanneno.calendar.ScheduleLoader;
import com.lanneno.utils.RouteFiles;

/**
 * Rebuilds a recently searched route from the offline files: the route with its boarding stop
 * from the agency's routes file, and its timetable from the agency's trips file.
 */
public class OfflineTripLookupTask extends DownloadTask {

	private Context context;
	private String cityName;
	private String modeName;
	private String routeId;
	private String agencyShortName;
	private String boardingStopId;
	private Route route;
	private OfflineTrip trip;

	public OfflineTripLookupTask(Context context, String cityName, String modeName, String routeId,
			String agencyShortName, String boardingStopId) {
		this.context = context;
		this.cityName = cityName;
		this.modeName = modeName;
		this.routeId = routeId;
		this.agencyShortName = agencyShortName;
		this.boardingStopId = boardingStopId;
	}

	/**
	 * SUCCESS needs the agency in the city data, the route in the routes file and its trips.
	 */
	@Override
	public void execute() {
		status = ResultCode.ERROR;
		try {
			Agency agency = ScheduleLoader.findAgency(context, cityName, modeName, agencyShortName, formatVersion);
			if (agency == null) {
				return;
			}
			String routesFile = agencyShortName + "_routes" + RouteFiles.getDataFileExtension();
			route = RouteLoader.findRoute(context, RouteFiles.getCityRoutesPath(context, agencyShortName, routesFile),
					agency, formatVersion, routeId, boardingStopId);
			String tripsFile = agencyShortName + "_trips" + RouteFiles.getDataFileExtension();
			trip = OfflineTripLoader.loadOfflineTrip(context, agencyShortName,
					RouteFiles.getCityRoutesPath(context, agencyShortName, tripsFile), routeId, formatVersion);
			if (routeId.equals(route.getRouteid()) && trip != null) {
				status = ResultCode.SUCCESS;
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = ResultCode.IOEXCEPTION;
		}
	}

	public Route getRoute() {
		return route;
	}

	public OfflineTrip getResult() {
		return trip;
	}
}
