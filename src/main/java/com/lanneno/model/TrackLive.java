package com.lanneno.model;

/**
 * Live position of one vehicle on a route, as text coordinates.
 */
public class TrackLive {

	private String lat;

	private String lon;

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}
}
