package com.garrerel.manager.common.parsers;

import org.json.JSONObject;

/**
 * Reads the answer of a photo upload: {"Success":true,"ImageId":"..."}. The image id the server
 * gave becomes the info message, which the report then lists in its media links.
 */
public class UploadPicParser {

	public CommonParserObj parseData(String response) {
		CommonParserObj result = new CommonParserObj();
		try {
			JSONObject json = new JSONObject(response);
			String imageId = json.optString("ImageId", "");
			result.setSuccess(json.optBoolean("Success", false) && !imageId.isEmpty());
			result.setInfoMesssage(imageId);
			if (!result.isSuccess()) {
				result.setErrorMessage(json.optString("Message", UpdateUserAlertParser.DEFAULT_ERROR));
			}
		} catch (Exception e) {
			result.setSuccess(false);
			result.setErrorMessage(UpdateUserAlertParser.DEFAULT_ERROR);
		}
		return result;
	}
}
