/*
 * Maps the map data JSON onto Polyline objects with Gson. It also remembers the last PolylineSize
 * it read, so getPolylineSize reflects the latest parseData call that carried one.
 */
package com.garrerel.manager.common.parsers;

import com.garrerel.model.PolylineSize;
import com.garrerel.model.response.Polyline;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the map data answer: {"Polylines":[{"color","pbox","line","rclass"}...],
 * "PolylineSize":{"A":..,"B":..}}. A missing size keeps PolylineSize's defaults.
 */
public class MapDataWithClassParser {

	/**
	 * Replaced only when an answer holds "PolylineSize". An answer without one leaves whatever
	 * value was there before, not necessarily the defaults.
	 */
	private PolylineSize polylineSize = new PolylineSize();

	public List<Polyline> parseData(JSONObject response) {
		List<Polyline> polylines = new ArrayList<Polyline>();
		// A null answer gives an empty list and leaves the stored size unchanged.
		if (response == null) {
			return polylines;
		}
		Gson gson = new Gson();
		JSONArray lines = response.optJSONArray("Polylines");
		if (lines != null) {
			polylines.addAll(Arrays.asList(gson.fromJson(lines.toString(), Polyline[].class)));
		}
		JSONObject size = response.optJSONObject("PolylineSize");
		if (size != null) {
			polylineSize = gson.fromJson(size.toString(), PolylineSize.class);
		}
		return polylines;
	}

	public PolylineSize getPolylineSize() {
		return polylineSize;
	}
}
