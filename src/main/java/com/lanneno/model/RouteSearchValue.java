package com.lanneno.model;

import com.garrerel.model.response.RouteOptions;

import java.util.ArrayList;

/**
 * The value block of a route travel-time answer: the searched source and destination names and
 * the route options between them.
 */
public class RouteSearchValue {

	private String source;
	private String destination;
	private ArrayList<RouteOptions> skinnyRoutes;

	public String getSource() {
		return source;
	}

	public String getDestination() {
		return destination;
	}

	public ArrayList<RouteOptions> getSkinnyRoutes() {
		return skinnyRoutes;
	}
}
