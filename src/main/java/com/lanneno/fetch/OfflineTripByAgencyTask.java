/*
 * Runs as a DownloadTask. execute() builds the path to the agency's trips file, loads the route's
 * OfflineTrip from it and sets status. The caller reads getTrip() once execute() has finished.
 */
package com.lanneno.fetch;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l4.OfflineTrip;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.lanneno.calendar.OfflineTripLoader;
import com.lanneno.utils.RouteFiles;

/**
 * Reads the offline timetable of a route, given by id, from the named agency's trips file.
 */
public class OfflineTripByAgencyTask extends DownloadTask {

	private Context context;
	private String agencyShortName;
	private String routeId;
	private OfflineTrip trip;

	public OfflineTripByAgencyTask(Context context, String cityName, String modeName,
			String agencyShortName, String routeId, String tripSource) {
		this.context = context;
		this.agencyShortName = agencyShortName;
		this.routeId = routeId;
	}

	@Override
	public void execute() {
		// Starts as ERROR, so a null trip from the loader leaves ERROR and not SUCCESS.
		status = ResultCode.ERROR;
		try {
			// For agency short name ABC the name is "ABC_trips" followed by the data file
			// extension, and getCityRoutesPath turns it into a full path.
			String fileName = agencyShortName + "_trips" + RouteFiles.getDataFileExtension();
			trip = OfflineTripLoader.loadOfflineTrip(context, agencyShortName,
					RouteFiles.getCityRoutesPath(context, agencyShortName, fileName), routeId, formatVersion);
			if (trip != null) {
				status = ResultCode.SUCCESS;
			}
		} catch (Exception e) {
			// Any exception from building the path or loading the file ends as IOEXCEPTION.
			e.printStackTrace();
			status = ResultCode.IOEXCEPTION;
		}
	}

	public OfflineTrip getTrip() {
		return trip;
	}
}
