package com.garrerel.manager.common.urlcreators;

import com.garrerel.model.TRFRoute;

/**
 * Google Directions API address for driving routes (with alternatives) between the route's start
 * and destination coordinates.
 */
public class GoogleRouteApiUrlCreator extends URLCreator {

	private static final String URL = "https://maps.googleapis.com/maps/api/directions/json?";

	public GoogleRouteApiUrlCreator(TRFRoute route) {
		params.put("origin", route.starting_point.getLatLng().lat + "," + route.starting_point.getLatLng().lng);
		params.put("destination", route.destination_point.getLatLng().lat + "," + route.destination_point.getLatLng().lng);
		params.put("alternatives", "true");
		params.put("mode", "driving");
	}

	public String getURL() {
		return URL + addKeyValueParamsWithGarrerelConstants();
	}
}
