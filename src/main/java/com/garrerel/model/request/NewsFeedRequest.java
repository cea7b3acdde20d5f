package com.garrerel.model.request;

/**
 * The query of one news feed page: position, paging (since id, number of records), city and view
 * type, plus extra parameters (the visible bounds, or a posted-on date window).
 */
public class NewsFeedRequest {
	private final String dbLatitude;
	private final String dbLongitude;
	private final String strSinceId;
	private final String strLocation;
	private final String strViewType;
	private final String intNoOfRecords;
	private final String addparams;

	public NewsFeedRequest(String dbLatitude, String dbLongitude, String strSinceId, String strLocation,
			String strViewType, String intNoOfRecords, String addparams) {
		this.dbLatitude = dbLatitude;
		this.dbLongitude = dbLongitude;
		this.strSinceId = strSinceId;
		this.strLocation = strLocation;
		this.strViewType = strViewType;
		this.intNoOfRecords = intNoOfRecords;
		this.addparams = addparams;
	}

	public String getDbLatitude() {
		return dbLatitude;
	}

	public String getDbLongitude() {
		return dbLongitude;
	}

	public String getStrSinceId() {
		return strSinceId;
	}

	public String getStrLocation() {
		return strLocation;
	}

	public String getStrViewType() {
		return strViewType;
	}

	public String getIntNoOfRecords() {
		return intNoOfRecords;
	}

	public String getAddparams() {
		return addparams;
	}
}
