package com.garrerel.manager.common.urlcreators;

import com.garrerel.model.TRF_PARKING;
import com.garrerel.model.TrfLatLng;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON POST of an issue a user reports about a parking facility, in their own words.
 */
public class ReportParkingIssueUrlCreator extends URLCreator {

	private static final String URL = "https://api.reports.example/ParkingWS/Parking.svc/ReportParkingIssue";

	private final String feedback;
	private final TRF_PARKING parking;
	private final String userId;

	public ReportParkingIssueUrlCreator(String feedback, TRF_PARKING parking, String userId) {
		this.feedback = feedback;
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
			JSONObject body = parkingBody(parking, userId);
			body.put("feedback", feedback);
			return body.toString();
		} catch (JSONException e) {
			return "{}";
		}
	}

	/** The reporting user and the parking, by name and position (left out when unknown). */
	static JSONObject parkingBody(TRF_PARKING parking, String userId) throws JSONException {
		JSONObject body = new JSONObject();
		body.put("userId", userId);
		if (parking != null) {
			body.put("parkingName", parking.getParkingName());
			TrfLatLng location = parking.getPosition() == null ? null : parking.getPosition().getLocation();
			if (location != null) {
				body.put("latitude", location.lat);
				body.put("longitude", location.lng);
			}
		}
		return body;
	}
}
