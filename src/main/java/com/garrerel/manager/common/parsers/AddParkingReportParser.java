package com.garrerel.manager.common.parsers;

import com.garrerel.model.TrfResponseHolder;

import org.json.JSONObject;

/**
 * Reads the answer to a parking status report: {"Success":true|false,"Message":"..."}. No answer, or one that is not
 * such JSON, is a failure.
 */
public class AddParkingReportParser {

	public TrfResponseHolder parseData(String response) {
		TrfResponseHolder holder = new TrfResponseHolder();
		try {
			JSONObject json = new JSONObject(response);
			boolean success = json.optBoolean("Success", false);
			String message = json.optString("Message", "");
			holder.setSuccess(success);
			holder.setFailure(!success);
			if (success) {
				holder.setSuccessMessage(message);
			} else {
				holder.setFailureMessage(message.isEmpty() ? UpdateUserAlertParser.DEFAULT_ERROR : message);
			}
		} catch (Exception e) {
			holder.setSuccess(false);
			holder.setFailure(true);
			holder.setFailureMessage(UpdateUserAlertParser.DEFAULT_ERROR);
		}
		return holder;
	}
}
