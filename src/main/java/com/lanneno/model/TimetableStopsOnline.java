/*
 * Holds one stop from the online timetable search as plain fields with getters and setters, with
 * no checks or conversions of its own.
 */
package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l2.Agency;

import java.util.ArrayList;
import java.util.List;

/**
 * A stop as the timetable stop search answers it online, before TransUtils turns it into a Stop.
 */
public class TimetableStopsOnline {

	private String id;
	private String name;
	/**
	 * Coordinates are kept as text; parsing them, and handling a missing value, is left to whoever
	 * reads them.
	 */
	private String lat;
	private String lon;
	/**
	 * Both a full agency list and a list of agency ids are kept; nothing here keeps the two in
	 * step, so either may be null or differ from the other.
	 */
	private ArrayList<Agency> agencies;
	private List<String> agencyId;
	private String platformNumber;
	private String areaName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public ArrayList<Agency> getAgencies() {
		return agencies;
	}

	public void setAgencies(ArrayList<Agency> agencies) {
		this.agencies = agencies;
	}

	public List<String> getAgencyId() {
		return agencyId;
	}

	public void setAgencyId(List<String> agencyId) {
		this.agencyId = agencyId;
	}

	public String getPlatformNumber() {
		return platformNumber;
	}

	public void setPlatformNumber(String platformNumber) {
		this.platformNumber = platformNumber;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
