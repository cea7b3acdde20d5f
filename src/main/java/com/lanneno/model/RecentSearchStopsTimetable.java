package com.lanneno.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite row for a stop recently chosen on the timetable stop search, per city and mode.
 */
@DatabaseTable(tableName = "recent_search_stops_timetable")
public class RecentSearchStopsTimetable {

	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String cityName;

	@DatabaseField
	private String modeName;

	@DatabaseField
	private String stopName;

	public int getId() {
		return id;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setModeName(String modeName) {
		this.modeName = modeName;
	}

	public String getStopName() {
		return stopName;
	}

	public void setStopName(String stopName) {
		this.stopName = stopName;
	}
}
