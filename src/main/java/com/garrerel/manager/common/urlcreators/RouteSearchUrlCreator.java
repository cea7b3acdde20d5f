package com.garrerel.manager.common.urlcreators;

import com.garrerel.model.request.RouteSearchRequest;

/**
 * Address of the route search with traffic (a Volley JSON POST), under the server setting.
 */
public class RouteSearchUrlCreator extends URLCreator {

	private static final String URL = "https://api.reports.example/RouteWS/RouteSearch.svc/SearchRoutes?";

	public RouteSearchUrlCreator(RouteSearchRequest request, String loginName, String userId) {
		params.put("strLoginName", loginName);
		params.put("strUserId", userId);
	}

	public String getURL() {
		return resolve(URL + addKeyValueParamsWithGarrerelConstants());
	}
}
