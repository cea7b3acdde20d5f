package com.lanneno.fetch;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.lanneno.calendar.ScheduleLoader;

import java.util.List;

/**
 * Loads the agencies serving a city and mode from the downloaded city data.
 */
public class AgencyLoadTask extends DownloadTask {

	private Context context;
	private String city;
	private String mode;
	private List<Agency> agencies;

	public AgencyLoadTask(Context context, String cityName, String modeName) {
		this.context = context;
		this.city = cityName;
		this.mode = modeName;
	}

	/**
	 * A missing or unreadable city file, or a city and mode with no agency, gives FILE_NOT_FOUND.
	 */
	@Override
	public void execute() {
		agencies = ScheduleLoader.loadAgenciesSafe(context, city, mode, formatVersion);
		status = agencies.size() > 0 ? ResultCode.SUCCESS : ResultCode.FILE_NOT_FOUND;
	}

	public List<Agency> getAgencies() {
		return agencies;
	}
}
