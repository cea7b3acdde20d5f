package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l4.Stop;

import java.util.List;

/**
 * A titled group of stops in the timetable stop search list.
 */
public class GroupStops {

	private String groupName;

	private List<Stop> stops;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<Stop> getStops() {
		return stops;
	}

	public void setStops(List<Stop> stops) {
		this.stops = stops;
	}
}
