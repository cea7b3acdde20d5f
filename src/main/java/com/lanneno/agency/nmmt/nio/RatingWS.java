/*
 * Builds the request that sends rating feedback. The body is either a RatingInfo serialized by
 * Gson or a JSON string passed as is. The URL is the API_URL string resource with "feedback/"
 * appended.
 */
package com.lanneno.agency.nmmt.nio;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanneno.R;
import com.lanneno.agency.nmmt.model.RatingInfo;
import com.lanneno.utils.Enums;

public class RatingWS {
	RatingInfo _info=null;
	String _strInfo=null;
	String API_NAME = "feedback/";
	Context context;

	public RatingWS(Context context, RatingInfo info) {
		this.context = context;
		this._info = info;
	}

	public RatingWS(Context context, String strInfo) {
		this._strInfo = strInfo;
		this.context = context;
	}

	public APIRequestBody getRequestBody() {
		APIRequestBody request = null;
		try {
			
			
			request = new APIRequestBody();
			Gson gson = new GsonBuilder().create();
			String strInfo = "";

			// The object form wins when both are set; with neither, the body is an empty string.
			if (_info != null) {
				strInfo = gson.toJson(_info);
			} else if (_strInfo != null) {
				strInfo = _strInfo;
			}

			request.setApiName(Enums.APICalls.RATING_FEEDBACK);
			request.setJson(strInfo);
			String strURL = context.getString(R.string.API_URL) + API_NAME;

			request.setUrl(strURL);

		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure, such as a null context, returns null rather than a half-filled request.
			request = null;
		}
		return request;
	}

}
