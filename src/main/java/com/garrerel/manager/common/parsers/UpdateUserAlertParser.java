package com.garrerel.manager.common.parsers;

import org.json.JSONObject;

/**
 * Reads the answer of a report, reply or delete call: {"Success":true,"Message":"...","UpdateId":"..."}.
 * Text that is not such JSON is a failure carrying a generic message.
 */
public class UpdateUserAlertParser {

	static final String DEFAULT_ERROR = "Something went wrong. Please try again.";

	public CommonParserObj parseData(String response) {
		CommonParserObj result = new CommonParserObj();
		try {
			JSONObject json = new JSONObject(response);
			result.setSuccess(json.optBoolean("Success", false));
			String message = json.optString("Message", "");
			if (result.isSuccess()) {
				result.setInfoMesssage(json.optString("UpdateId", message));
			} else {
				result.setErrorMessage(message.isEmpty() ? DEFAULT_ERROR : message);
			}
		} catch (Exception e) {
			result.setSuccess(false);
			result.setErrorMessage(DEFAULT_ERROR);
		}
		return result;
	}
}
