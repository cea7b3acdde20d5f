/*
 * Holds the fields of one traffic report as plain text, behind getters and setters that check
 * nothing. Every String field stays null until its setter runs.
 */
package com.garrerel.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A traffic report to queue for posting: its text, place, type, emoticons, the update it edits,
 * the reporter's picture and the names of photos already on the server.
 */
public class IncidentRequest {
	/**
	 * Public and created empty, so callers add already-uploaded names straight into this list
	 * instead of going through a setter.
	 */
	public List<String> alreadyUploadedMediaList = new ArrayList<String>();
	private String strTextUpdate;
	private String strLocation;
	/**
	 * Latitude and longitude are kept as strings and are neither parsed nor range-checked here.
	 */
	private String dbLatitude;
	private String dbLongitude;
	private String updType;
	private String strEmoticons;
	/**
	 * Null until set; the setter stores whatever id it is given.
	 */
	private String strUpdateId;
	private String strProfilePicURL;

	public String getStrTextUpdate() {
		return strTextUpdate;
	}

	public void setStrTextUpdate(String strTextUpdate) {
		this.strTextUpdate = strTextUpdate;
	}

	public String getStrLocation() {
		return strLocation;
	}

	public void setStrLocation(String strLocation) {
		this.strLocation = strLocation;
	}

	public String getDbLatitude() {
		return dbLatitude;
	}

	public void setDbLatitude(String dbLatitude) {
		this.dbLatitude = dbLatitude;
	}

	public String getDbLongitude() {
		return dbLongitude;
	}

	public void setDbLongitude(String dbLongitude) {
		this.dbLongitude = dbLongitude;
	}

	public String getUpdType() {
		return updType;
	}

	public void setUpdType(String updType) {
		this.updType = updType;
	}

	public String getStrEmoticons() {
		return strEmoticons;
	}

	public void setStrEmoticons(String strEmoticons) {
		this.strEmoticons = strEmoticons;
	}

	public String getStrUpdateId() {
		return strUpdateId;
	}

	public void setStrUpdateId(String strUpdateId) {
		this.strUpdateId = strUpdateId;
	}

	public String getStrProfilePicURL() {
		return strProfilePicURL;
	}

	public void setStrProfilePicURL(String strProfilePicURL) {
		this.strProfilePicURL = strProfilePicURL;
	}
}
