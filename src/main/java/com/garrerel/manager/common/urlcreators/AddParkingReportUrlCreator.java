/*
 * Builds the JSON POST of a parking fullness report. ReportParkingIssueUrlCreator.parkingBody
 * supplies the user, name and position, this class adds the status code, and the headers come from
 * GetNearbyParkingUrlCreator.accessHeaders.
 */
package com.garrerel.manager.common.urlcreators;

import com.garrerel.model.TRF_PARKING;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON POST of a user's report of how full a parking facility is now.
 */
public class AddParkingReportUrlCreator extends URLCreator {

	private static final String URL = "https://api.reports.example/ParkingWS/Parking.svc/AddParkingReport";

	private final TRF_PARKING parking;
	private final String userId;

	public AddParkingReportUrlCreator(TRF_PARKING parking, String userId) {
		this.parking = parking;
		this.userId = userId;
	}

	public String getURL() {
		return URL;
	}

	public Map<String, String> getHeader() {
		return GetNearbyParkingUrlCreator.accessHeaders();
	}

	public String getBody() {
		try {
			JSONObject body = ReportParkingIssueUrlCreator.parkingBody(parking, userId);
			// A null status is sent as 0; otherwise the enum's value is sent.
			body.put("status", parking.getStatusEnum() == null ? 0 : parking.getStatusEnum().getValue());
			return body.toString();
		} catch (JSONException e) {
			// A JSONException leaves the request with the body "{}".
			return "{}";
		}
	}
}
