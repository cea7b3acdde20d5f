package com.lanneno.fetch;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l4.OfflineTrip;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.lanneno.calendar.OfflineTripLoader;

/**
 * Reads the offline timetable of one route from its agency's trips file. The agency's stops
 * file, in the same folder, names the stops.
 */
public class OfflineTripForRouteTask extends DownloadTask {

	private Context context;
	private Route route;
	private String filePath;
	private OfflineTrip trip;

	public OfflineTripForRouteTask(Context context, Route route, String filePath) {
		this.context = context;
		this.route = route;
		this.filePath = filePath;
	}

	@Override
	public void execute() {
		status = ResultCode.ERROR;
		try {
			String agencyName = route.getAgencies().get(0).getShortname();
			trip = OfflineTripLoader.loadOfflineTrip(context, agencyName, filePath, route.getRouteid(), formatVersion);
			if (trip != null) {
				status = ResultCode.SUCCESS;
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = ResultCode.IOEXCEPTION;
		}
	}

	public OfflineTrip getTrip() {
		return trip;
	}
}
