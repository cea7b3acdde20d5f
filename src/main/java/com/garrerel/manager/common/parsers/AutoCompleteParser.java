package com.garrerel.manager.common.parsers;

import com.garrerel.model.TRF_GOOGLE_PLACE;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the places of an autocomplete reply: each entry of "predictions" with its description and
 * place_id. A reply without predictions gives null.
 */
public class AutoCompleteParser {

	public List<TRF_GOOGLE_PLACE> parseData(JSONObject response) {
		JSONArray predictions = response.optJSONArray("predictions");
		if (predictions == null) {
			return null;
		}
		List<TRF_GOOGLE_PLACE> places = new ArrayList<TRF_GOOGLE_PLACE>();
		for (int i = 0; i < predictions.length(); i++) {
			JSONObject prediction = predictions.optJSONObject(i);
			if (prediction != null) {
				places.add(new TRF_GOOGLE_PLACE(prediction.optString("description"), prediction.optString("place_id")));
			}
		}
		return places;
	}
}
