/*
 * Turns a Directions JSON answer into TRF_GOOGLE_ROUTE objects and keeps no state between calls.
 * parse walks every route but reads only its first leg, and fills one TRF_GOOGLE_STEPS per step.
 * latLng builds each step's start and end points. decodePolyline, through decodeValue, turns each
 * step's encoded points into coordinates.
 */
package com.garrerel.manager.common.parsers;

import com.garrerel.model.TRF_GOOGLE_LEGS;
import com.garrerel.model.TRF_GOOGLE_ROUTE;
import com.garrerel.model.TRF_GOOGLE_STEPS;
import com.garrerel.model.TrfLatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a Google Directions answer: one TRF_GOOGLE_ROUTE per route, with its first leg's distance
 * and duration texts and each step's instruction and decoded polyline points.
 */
public class GoogleRouteApiParser {

	public List<TRF_GOOGLE_ROUTE> parse(JSONObject json) throws JSONException {
		List<TRF_GOOGLE_ROUTE> routes = new ArrayList<TRF_GOOGLE_ROUTE>();
		JSONArray jRoutes = json.optJSONArray("routes");
		// A missing "routes" array yields an empty list. A route lacking legs, or a leg or step
		// lacking a required field, makes a getJSON call throw, and the whole parse fails.
		if (jRoutes == null) {
			return routes;
		}
		for (int i = 0; i < jRoutes.length(); i++) {
			JSONObject jRoute = jRoutes.getJSONObject(i);
			// Only leg 0 is read; any further legs of the route are ignored.
			JSONObject jLeg = jRoute.getJSONArray("legs").getJSONObject(0);
			TRF_GOOGLE_ROUTE route = new TRF_GOOGLE_ROUTE();
			route.summary = jRoute.optString("summary", "");
			route.legs = new TRF_GOOGLE_LEGS();
			route.legs.distance = jLeg.getJSONObject("distance").getString("text");
			route.legs.duration = jLeg.getJSONObject("duration").getString("text");
			route.legs.steps = new ArrayList<TRF_GOOGLE_STEPS>();
			JSONArray jSteps = jLeg.getJSONArray("steps");
			for (int j = 0; j < jSteps.length(); j++) {
				JSONObject jStep = jSteps.getJSONObject(j);
				TRF_GOOGLE_STEPS step = new TRF_GOOGLE_STEPS();
				step.htmlInstruction = jStep.optString("html_instructions", "");
				step.TravelMode = jStep.optString("travel_mode", "");
				step.stepsDistance = jStep.getJSONObject("distance").getString("text");
				step.stepsDuration = jStep.getJSONObject("duration").getString("text");
				step.stepsStartLocation = latLng(jStep.getJSONObject("start_location"));
				step.stepsEndLocation = latLng(jStep.getJSONObject("end_location"));
				step.polyline = jStep.getJSONObject("polyline").getString("points");
				step.polylinePoints = decodePolyline(step.polyline);
				route.legs.steps.add(step);
			}
			routes.add(route);
		}
		return routes;
	}

	private static TrfLatLng latLng(JSONObject location) throws JSONException {
		return new TrfLatLng(location.getDouble("lat"), location.getDouble("lng"));
	}

	/**
	 * Decodes Google's encoded polyline format (5 decimal places).
	 */
	public static List<TrfLatLng> decodePolyline(String encoded) {
		List<TrfLatLng> points = new ArrayList<TrfLatLng>();
		int index = 0;
		int lat = 0;
		int lng = 0;
		// lat and lng are running sums, since each decoded value is a delta from the previous
		// point. After (123456, 0), deltas 100 and -50 give the point (1.23556, -0.0005). A string
		// that ends after a lat value makes charAt throw StringIndexOutOfBoundsException.
		while (index < encoded.length()) {
			int[] result = decodeValue(encoded, index);
			lat += result[0];
			result = decodeValue(encoded, result[1]);
			lng += result[0];
			index = result[1];
			points.add(new TrfLatLng(lat / 1E5, lng / 1E5));
		}
		return points;
	}

	private static int[] decodeValue(String encoded, int index) {
		int shift = 0;
		int value = 0;
		int b;
		// Each char minus 63 is a 6-bit chunk whose low 5 bits join value, least significant
		// first. Bit 0x20 says another chunk follows, so chunks 33 then 1 give 1 | (1 << 5) = 33.
		do {
			b = encoded.charAt(index++) - 63;
			value |= (b & 0x1f) << shift;
			shift += 5;
		} while (b >= 0x20);
		// The lowest bit carries the sign: 33 is odd, so delta is ~(33 >> 1) = ~16 = -17, while an
		// even 4 gives 2. The returned index points just past the last chunk read.
		int delta = (value & 1) != 0 ? ~(value >> 1) : (value >> 1);
		return new int[] { delta, index };
	}
}
