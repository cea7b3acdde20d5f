package com.lanneno.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A mode of the nearby stops reply with its agencies.
 */
public class Modes {

	private int id;

	private List<AgenciesV2> agencies = new ArrayList<>();

	public int getId() {
		return id;
	}

	public List<AgenciesV2> getAgencies() {
		return agencies;
	}
}
