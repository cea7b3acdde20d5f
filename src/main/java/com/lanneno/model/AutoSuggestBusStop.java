/*
 * Plain holder for one suggested bus stop as eight strings: agency id, custom and plain stop ids,
 * name, latitude, longitude, code and area. It is reached through
 * AutoSuggestBusStopWrapper._source.
 */
package com.lanneno.model;

public class AutoSuggestBusStop {

	private String l_agency_id;

	private String l_custom_stop_id;

	private String l_stop_id;

	private String l_stop_name;

	/**
	 * Latitude and longitude are kept as text, so a caller that needs numbers must parse them
	 * itself and deal with null or malformed values. Every setter stores its argument unchecked,
	 * and an unset field stays null.
	 */
	private String l_stop_lat;

	private String l_stop_lon;

	private String l_stop_code;

	private String l_stop_area;

	public String getL_agency_id() {
		return l_agency_id;
	}

	public void setL_agency_id(String l_agency_id) {
		this.l_agency_id = l_agency_id;
	}

	public String getL_custom_stop_id() {
		return l_custom_stop_id;
	}

	public void setL_custom_stop_id(String l_custom_stop_id) {
		this.l_custom_stop_id = l_custom_stop_id;
	}

	public String getL_stop_id() {
		return l_stop_id;
	}

	public void setL_stop_id(String l_stop_id) {
		this.l_stop_id = l_stop_id;
	}

	public String getL_stop_name() {
		return l_stop_name;
	}

	public void setL_stop_name(String l_stop_name) {
		this.l_stop_name = l_stop_name;
	}

	public String getL_stop_lat() {
		return l_stop_lat;
	}

	public void setL_stop_lat(String l_stop_lat) {
		this.l_stop_lat = l_stop_lat;
	}

	public String getL_stop_lon() {
		return l_stop_lon;
	}

	public void setL_stop_lon(String l_stop_lon) {
		this.l_stop_lon = l_stop_lon;
	}

	public String getL_stop_code() {
		return l_stop_code;
	}

	public void setL_stop_code(String l_stop_code) {
		this.l_stop_code = l_stop_code;
	}

	public String getL_stop_area() {
		return l_stop_area;
	}

	public void setL_stop_area(String l_stop_area) {
		this.l_stop_area = l_stop_area;
	}

}
