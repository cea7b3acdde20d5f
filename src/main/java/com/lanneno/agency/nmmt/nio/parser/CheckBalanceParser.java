/*
 * Parses a balance reply into CheckBalanceParserObj: success means the top-level object has a
 * "value" key, whose text is copied. On malformed JSON the new object is still returned, without
 * isSuccess being set by this method.
 */
package com.lanneno.agency.nmmt.nio.parser;

import com.lanneno.agency.nmmt.model.CheckBalanceParserObj;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckBalanceParser {

	CheckBalanceParserObj parserObj = null;

	public CheckBalanceParserObj parseData(String jsonStr) {
		parserObj = new CheckBalanceParserObj();

		try {
			JSONObject jobj = new JSONObject(jsonStr);

			if (jobj.has("value")) {
				parserObj.isSuccess = true;
				parserObj.value = jobj.getString("value");
			} else {
				parserObj.isSuccess = false;
			}

			return parserObj;

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return parserObj;
	}

}
