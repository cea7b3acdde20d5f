package com.garrerel.manager.common;

import com.garrerel.internal.TRFLog;
import com.garrerel.model.TrfLatLng;
import com.garrerel.model.TrfPoi;
import com.garrerel.utils.Utility;

import java.io.InputStream;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Google Geocoding of a place chosen from autocomplete: by its place id when it has one, else by
 * its name.
 */
public class PlacesAutoCompleteAdapterAndParser {

	static final String GEOCODE_URL = "https://maps.googleapis.com/maps/api/geocode/json?";

	/**
	 * The poi with the coordinates and formatted address Google gives, or null when the place
	 * cannot be found or the call fails.
	 */
	public static TrfPoi GeoCoding(TrfPoi poi) {
		try {
			String query;
			if (poi.getPlaceId() != null && !poi.getPlaceId().isEmpty()) {
				query = "place_id=" + URLEncoder.encode(poi.getPlaceId(), "UTF-8");
			} else if (poi.getName() != null && !poi.getName().isEmpty()) {
				query = "address=" + URLEncoder.encode(poi.getName(), "UTF-8");
			} else {
				return null;
			}
			InputStream in = new TRFWebServiceBase().invokeWebserviceCall(GEOCODE_URL + query);
			if (in == null) {
				return null;
			}
			JSONArray results = new JSONObject(Utility.convertStreamToString(in)).optJSONArray("results");
			if (results == null || results.length() == 0) {
				return null;
			}
			JSONObject result = results.getJSONObject(0);
			JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
			poi.setLatlng(new TrfLatLng(location.getDouble("lat"), location.getDouble("lng")));
			if (poi.getName() == null || poi.getName().isEmpty()) {
				poi.setName(result.optString("formatted_address", ""));
			}
			if (result.has("place_id")) {
				poi.setPlaceId(result.getString("place_id"));
			}
			return poi;
		} catch (Exception e) {
			TRFLog.e("GeoCoding", e);
			return null;
		}
	}
}
