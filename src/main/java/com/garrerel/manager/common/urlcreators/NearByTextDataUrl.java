/*
 * Builds the address of one news feed page: seven query values in a fixed order, each URL-encoded
 * by URLCreator. resolve then swaps in the server setting's scheme and host, keeping the path and
 * query.
 */
package com.garrerel.manager.common.urlcreators;

/**
 * GET address of one news feed page (Volley), under the server setting.
 */
public class NearByTextDataUrl extends URLCreator {

	private static final String URL = "http://newsfeed.example/InteractiveTimelineWS/clsTimeLineAPI.asmx/GetNearByTextData?";

	public NearByTextDataUrl(String latitude, String longitude, String sinceId, String noOfRecords,
			String location, String viewType, String addparams) {
		// A null argument, such as an absent addparams, is sent as an empty value.
		params.put("dbLatitude", latitude);
		params.put("dbLongitude", longitude);
		params.put("strSinceId", sinceId);
		params.put("intNoOfRecords", noOfRecords);
		params.put("strLocation", location);
		params.put("strViewType", viewType);
		params.put("addparams", addparams);
	}

	public String getURL() {
		return resolve(URL + addKeyValueParamsWithGarrerelConstants());
	}
}
