package com.solsania.lanneno.offline.model;

import java.io.Serializable;

/**
 * Coordinates are kept as strings exactly as given, with no parsing or range check.
 */
public class StopLocation implements Serializable {

	private static final long serialVersionUID = 2852103619252266025L;
	public String lat, lon;
	
	public StopLocation(String slat, String slon) {
		this.lat = slat;
		this.lon = slon;
	}
	
}
