/*
 * Builds the road-area alerts GET address: the base URL followed by dbLatitude and dbLongitude, in
 * that order, each URL-encoded by URLCreator.
 */
package com.garrerel.manager.common.urlcreators;

/**
 * GET address of the traffic alerts around a position.
 */
public class AlertsByRoadAreaUrlCreator extends URLCreator {

	private static final String URL = "http://newsfeed.example/InteractiveTimelineWS/clsTimeLineAPI.asmx/GetAlertsByRoadArea?";

	public AlertsByRoadAreaUrlCreator(String latitude, String longitude) {
		params.put("dbLatitude", latitude);
		params.put("dbLongitude", longitude);
	}

	public String getURL() {
		return URL + addKeyValueParamsWithGarrerelConstants();
	}
}
