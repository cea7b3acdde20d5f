/*
 * Loads a saved schedule for a route from the local database instead of the network, for the city
 * stored under "currentCityName". execute takes the first matching schedule and appends to the
 * itinerary list each of its itineraries that has no "/" in its stop date-time. The last one
 * appended becomes the selected itinerary. With no stored schedule the result is ERROR; otherwise
 * it is SUCCESS.
 */
package com.lanneno.task;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l0.Itinerary;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.lanneno.db.DatabaseManager;
import com.lanneno.model.DownloadedScheduleInternal;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;

import java.util.ArrayList;
import java.util.List;

public class DownloadedScheduleTask extends ApiTask {
	private Context context;
	private DownloadedScheduleInternal schedule;
	private List<Itinerary> itineraries;
	private Route route;
	private Itinerary selectedItinerary;
	private boolean includeArchived;

	public DownloadedScheduleTask(Context context, DownloadedScheduleInternal schedule, List<Itinerary> itineraries, Route route,
			Itinerary selectedItinerary, boolean includeArchived) {
		this.context = context;
		this.schedule = schedule;
		this.itineraries = itineraries;
		this.route = route;
		this.setSelectedItinerary(selectedItinerary);
		this.includeArchived = includeArchived;
	}

	public void execute() {

		DatabaseManager database = DatabaseManager.getInstance(context);
		List<DownloadedScheduleInternal> downloadedSchedules = database.getDownloadedSchedules(route, SharedPreferenceConnector.readString(context, "currentCityName", ""), includeArchived);
		if (downloadedSchedules == null || downloadedSchedules.size() == 0) {
			resultCode = ResultCode.ERROR;
			return;
		}
		schedule = downloadedSchedules.get(0);
		// A list passed in with exactly five entries is emptied before new ones are added; a list
		// of any other size is kept and appended to. This is the caller's own list object, so the
		// caller sees the change.
		if (itineraries != null && itineraries.size() == 5) {
			itineraries.clear();
		}
		if (itineraries == null) {
			itineraries = new ArrayList<Itinerary>();
		}
		for(Itinerary itinerary : schedule.getListOfItinerariesWithStops().keySet()){
			// A null date-time leaves the index at -1, so it counts as having no slash and the
			// itinerary is added.
			int indexOfSlash = -1;
			if (itinerary.getStoptdateime() != null)
			{
				indexOfSlash = itinerary.getStoptdateime().indexOf("/");
			}
			if (indexOfSlash == -1)
			{
				TRFLog.d("DwnldRoute ", "adding itenirary");
				itineraries.add(itinerary);
				setSelectedItinerary(itinerary);
			}
		}
		resultCode = ResultCode.SUCCESS;
	}

	public Itinerary getSelectedItinerary() {
		return selectedItinerary;
	}

	public void setSelectedItinerary(Itinerary selectedItinerary) {
		this.selectedItinerary = selectedItinerary;
	}

	public DownloadedScheduleInternal getSchedule() {
		return schedule;
	}

	public List<Itinerary>  getItineraries() {
		return itineraries;
	}

	public Route getRoute() {
		return route;
	}
}
