package com.lanneno.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An agency of the nearby stops reply with its stops.
 */
public class AgenciesV2 {

	private int id;

	private List<Stops> stops = new ArrayList<>();

	public int getId() {
		return id;
	}

	public List<Stops> getStops() {
		return stops;
	}
}
