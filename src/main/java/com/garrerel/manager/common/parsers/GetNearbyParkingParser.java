package com.garrerel.manager.common.parsers;

import com.garrerel.model.TRF_PARKING;
import com.garrerel.model.TrfResponseHolder;
import com.garrerel.model.enums.ParkingEnums;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the nearby parking answer: {"Success":true,"Message":"...","Parkings":[...]}, each
 * parking under TRF_PARKING's field names (position as {"type":"Point","coordinates":[{"lat",
 * "lng"}]}, statusEnum by name). The parkings become the holder's data; a parking without a
 * known status has NO_STATUS.
 */
public class GetNearbyParkingParser {

	public TrfResponseHolder parseData(String response) {
		TrfResponseHolder holder = new TrfResponseHolder();
		try {
			JSONObject json = new JSONObject(response);
			boolean success = json.optBoolean("Success", false);
			holder.setSuccess(success);
			holder.setFailure(!success);
			if (!success) {
				holder.setFailureMessage(json.optString("Message", UpdateUserAlertParser.DEFAULT_ERROR));
				return holder;
			}
			holder.setSuccessMessage(json.optString("Message", ""));
			ArrayList<TRF_PARKING> parkings = new ArrayList<TRF_PARKING>();
			JSONArray list = json.optJSONArray("Parkings");
			if (list != null) {
				parkings.addAll(Arrays.asList(new Gson().fromJson(list.toString(), TRF_PARKING[].class)));
			}
			for (TRF_PARKING parking : parkings) {
				if (parking.getStatusEnum() == null) {
					parking.setStatusEnum(ParkingEnums.ParkingStatus.NO_STATUS);
				}
			}
			holder.setData(parkings);
		} catch (Exception e) {
			holder.setSuccess(false);
			holder.setFailure(true);
			holder.setFailureMessage(UpdateUserAlertParser.DEFAULT_ERROR);
		}
		return holder;
	}
}
