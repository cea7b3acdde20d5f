/*
 * Builds the JSON POST of a nearby parking search from a TRF_PARKING_REQUEST. getBody reads the
 * request when it is called. accessHeaders supplies the headers that this class shares with the
 * parking report and issue creators.
 */
package com.garrerel.manager.common.urlcreators;

import com.garrerel.GarrerelAccessProvider;
import com.garrerel.model.TRF_PARKING_REQUEST;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON POST of a nearby parking search: position, radius (bound, km), filters as comma-separated
 * codes, paging and sort order.
 */
public class GetNearbyParkingUrlCreator extends URLCreator {

	private static final String URL = "https://api.reports.example/ParkingWS/Parking.svc/GetNearbyParking";

	/**
	 * The request is held by reference, so changes made to it before getBody runs show up in the
	 * body.
	 */
	private final TRF_PARKING_REQUEST request;

	public GetNearbyParkingUrlCreator(TRF_PARKING_REQUEST request) {
		this.request = request;
	}

	public String getURL() {
		return URL;
	}

	public Map<String, String> getHeader() {
		return accessHeaders();
	}

	public String getBody() {
		try {
			JSONObject body = new JSONObject();
			// request.getLocation() must not be null; otherwise this line throws a
			// NullPointerException, which the JSONException catch does not handle.
			body.put("latitude", request.getLocation().lat);
			body.put("longitude", request.getLocation().lng);
			body.put("bound", request.getBound());
			body.put("zoomLevel", request.getZoomLevel());
			body.put("category", request.getCategoriesAsArray());
			body.put("status", request.getStatusAsArray());
			body.put("parkingType", request.getParkingTypeAsArray());
			body.put("noParking", request.getNoParkingInt());
			body.put("sinceId", request.getSinceId());
			body.put("numberOfRecords", request.getNumberOfRecords());
			// A null sort order is sent as 0.
			body.put("sortBy", request.getSortBy() == null ? 0 : request.getSortBy().getValue());
			return body.toString();
		} catch (JSONException e) {
			// Any JSONException, such as one from a NaN coordinate, yields the body "{}".
			return "{}";
		}
	}

	/**
	 * The access headers every parking call carries, as the route search sends them.
	 */
	static Map<String, String> accessHeaders() {
		// A new map is built on each call, so a caller may change its copy. The passkey is read
		// from GarrerelAccessProvider each time.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("passkey", GarrerelAccessProvider.getInstance().getPassKey());
		headers.put("groupId", "YOUR_GROUP_ID");
		headers.put("custKey", "YOUR_CUST_KEY");
		headers.put("accessType", "device");
		return headers;
	}
}
