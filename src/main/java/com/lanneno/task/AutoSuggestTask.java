/*
 * Looks up route or stop suggestions for typed text. execute fills the DOMAIN_AUTO_SUGGEST
 * template with the lowercased region, the lowercased transport mode and the result count. It
 * picks a query by mode and route name, posts it, unwraps single-item arrays and parses the reply
 * into an AutoSuggesRespone. The result is NETWORK_ERROR, PARSER_ERROR or SUCCESS, and url,
 * postBody and response are recorded first for crash reports.
 */
package com.lanneno.task;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.lanneno.R;
import com.lanneno.model.AutoSuggesRespone;
import com.lanneno.model.AutoSuggestRequest;
import com.velnorex.common.json.JsonUtils2;
import com.velnorex.common.model.HttpResult;
import com.velnorex.common.http.HttpWebServiceHelper;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.utility.Utils;

public class AutoSuggestTask extends ApiTask {
	Context context;
	private String region;
	private String transportMode;
	private String routeName;
	int resultCount;
	private String text;
	private AutoSuggesRespone suggestResponse;
	boolean includeInactive;
	
	public AutoSuggestTask(Context context, String region, String transportMode,String routeName, int resultCount, String text, boolean includeInactive) {
		this.context = context;
		this.region = region;
		this.transportMode = transportMode;
		this.routeName = routeName;
	    this.resultCount = resultCount;
		this.text = text;
		this.includeInactive=includeInactive;
	}

	@Override
	public void execute() {
		String urlTemplate = context.getString(R.string.DOMAIN_AUTO_SUGGEST);
		String url = String.format(urlTemplate, region.toString().toLowerCase(), transportMode.toString().toLowerCase(), resultCount);
		String postBody;
		// The mode test is case-sensitive. "BUS" with no routeName queries route short names by
		// text, and "BUS" with a routeName adds it to that query. Any other value, such as "bus"
		// or "METRO", queries stops.
		if ((transportMode.equals("BUS")) && (routeName == null)) {
			postBody = AutoSuggestRequest.getRouteShortNameQuery(text,includeInactive);
		} else if ((transportMode.equals("BUS")) && (routeName != null)) {
			postBody = AutoSuggestRequest.getRouteShortNameQuery(text,routeName,includeInactive);
		} else {
			postBody = AutoSuggestRequest.getStopQuery(text,includeInactive);
		}
		this.url = url;
		this.postBody = postBody;
		
		HttpResult result = HttpWebServiceHelper.post(url, null, null, postBody, context, null);
		response = result != null ? result.getBody() : null;
		

		if (result == null || Utils.isNullOrEmpty(result.getMessage()) || !result.getMessage().equals("Success")) {
			resultCode = ResultCode.NETWORK_ERROR;
			return;
		}
		
		try {
			// Unwrap values that the server sends as single-element arrays.
			String postProcessed = result.getBody();
			// For example, ["12A"] becomes "12A" after both replacements.
			postProcessed = postProcessed.replace("[\"", "\"");
			postProcessed = postProcessed.replace("\"]", "\"");
			TRFLog.d("--------------postProcessed",postProcessed);
			suggestResponse = JsonUtils2.fromJson(postProcessed, AutoSuggesRespone.class);
		} catch (JsonParseException e) {
			// Ignored; a missing response is reported as a parser error below.
		} 
		
		// A JsonParseException above leaves suggestResponse unset, so the failure is reported here
		// as PARSER_ERROR rather than thrown.
		if (! hasResponse(suggestResponse)) {
			resultCode = ResultCode.PARSER_ERROR;
			return;
		}
		
		resultCode = ResultCode.SUCCESS;
	}

	public boolean hasResponse(AutoSuggesRespone response) {
		return response != null;
	}

	public AutoSuggesRespone getSuggestResponse() {
		return suggestResponse;
	}
}
