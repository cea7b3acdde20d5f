/*
 * Maps a saved favourite location row in ORMLite: an optional city and a stop, a use count, the
 * date it was added as a string, and a stop tag. The column-name constants let queries refer to
 * the city, stop, id and stopTag columns without spelling them out.
 */
package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "planner_fav_location")
public class PlannerFavLocation {

	// Constants
	public final static String CITY_COLUMN_NAME_ID = "city_id";
	public final static String CITY_COLUMN_NAME = "city";
	public final static String STOP_COLUMN_NAME_ID = "stop_id";
	public final static String STOP_COLUMN_NAME = "stop";
	public final static String QUERY_COLUMN_NAME_ID_D = "id_d";
	public final static String QUERY_COLUMN_NAME_STOPTAG = "stopTag";

	/**
	 * Foreign without auto-create or auto-refresh, so only the city's id is stored and, on read,
	 * only that id is loaded; the city needs saving before this row.
	 */
	@DatabaseField(foreign = true)
	private City city;

	@DatabaseField(generatedId = true)
	private int id_d;

	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private Stop stop;

	/**
	 * Counter held as a plain int; this class does not increment it.
	 */
	@DatabaseField
	private int useCount;

	@DatabaseField
	private String addedAtDate;

	@DatabaseField
	private String stopTag;

	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	public int getId_d() {
		return id_d;
	}

	public void setId_d(int id_d) {
		this.id_d = id_d;
	}

	public Stop getStop() {
		return stop;
	}

	public void setStop(Stop stop) {
		this.stop = stop;
	}

	public int getUseCount() {
		return useCount;
	}

	public void setUseCount(int useCount) {
		this.useCount = useCount;
	}

	public String getAddedAtDate() {
		return addedAtDate;
	}

	public void setAddedAtDate(String addedAtDate) {
		this.addedAtDate = addedAtDate;
	}

	public String getStopTag() {
		return stopTag;
	}

	public void setStopTag(String stopTag) {
		this.stopTag = stopTag;
	}

}
