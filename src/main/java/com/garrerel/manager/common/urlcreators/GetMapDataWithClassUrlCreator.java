package com.garrerel.manager.common.urlcreators;

/**
 * GET address of the traffic polylines in the visible bounds for the given road classes (Volley),
 * under the server setting.
 */
public class GetMapDataWithClassUrlCreator extends URLCreator {

	private static final String URL = "http://newsfeed.example/TrafficMapWS/clsMapData.asmx/GetMapDataWithClass?";

	public GetMapDataWithClassUrlCreator(String bounds, String classes, String sinceId, int zoomLevel, String addparams) {
		params.put("strBounds", bounds);
		params.put("strClasses", classes);
		params.put("strSinceId", sinceId);
		params.put("intZoomLevel", Integer.toString(zoomLevel));
		params.put("addparams", addparams);
	}

	public String getURL() {
		return resolve(URL + addKeyValueParamsWithGarrerelConstants());
	}
}
