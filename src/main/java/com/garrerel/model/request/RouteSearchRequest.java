package com.garrerel.model.request;

/**
 * Body of a route search with traffic: source and destination by name, place id and "lat,lng"
 * (empty when unknown), and the asking user. Sent as JSON under these field names.
 */
public class RouteSearchRequest {
	private String loginName;
	private String userId;
	private String sourceName;
	private String sourcePlaceId;
	private String sourceLatLng;
	private String destinationName;
	private String destinationPlaceId;
	private String destinationLatLng;

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public void setSourcePlaceId(String sourcePlaceId) {
		this.sourcePlaceId = sourcePlaceId;
	}

	public void setSourceLatLng(String sourceLatLng) {
		this.sourceLatLng = sourceLatLng;
	}

	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	public void setDestinationPlaceId(String destinationPlaceId) {
		this.destinationPlaceId = destinationPlaceId;
	}

	public void setDestinationLatLng(String destinationLatLng) {
		this.destinationLatLng = destinationLatLng;
	}
}
