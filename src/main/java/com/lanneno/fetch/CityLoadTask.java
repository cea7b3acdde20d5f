package com.lanneno.fetch;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.lanneno.calendar.ScheduleLoader;

import java.util.List;

/**
 * Loads the named city, with its bounds, from the downloaded city data.
 */
public class CityLoadTask extends DownloadTask {

	private Context context;
	private String city;
	private List<City> cities;

	public CityLoadTask(Context context, String cityName) {
		this.context = context;
		this.city = cityName;
	}

	/**
	 * SUCCESS only when at least one city was read, so getCities().get(0) is safe after it.
	 */
	@Override
	public void execute() {
		cities = ScheduleLoader.loadCities(context, city, formatVersion);
		status = (cities != null && cities.size() > 0) ? ResultCode.SUCCESS : ResultCode.FILE_NOT_FOUND;
	}

	public List<City> getCities() {
		return cities;
	}
}
