/*
 * Requests bus suggestions for travel between two stops. execute fills the DOMAIN_AUTO_SUGGEST_BUS
 * template with the lowercased mode and the result count, and posts a query built from the two
 * stops and the direct flag. It then parses the reply into an AutoSuggestBusResponse. The outcome
 * is NETWORK_ERROR, PARSER_ERROR or SUCCESS, and url, postBody and response are set before any
 * check so crash reports carry them.
 */
package com.lanneno.task;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.lanneno.R;
import com.lanneno.model.AutoSuggestBusResponse;
import com.lanneno.model.AutoSuggestRequest;
import com.velnorex.common.json.JsonUtils2;
import com.velnorex.common.model.HttpResult;
import com.velnorex.common.http.HttpWebServiceHelper;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.utility.Utils;

public class AutoSuggestBusTask extends ApiTask {
	private Context context;
	private String mode;
	private String label;
	private String fromStop;
	private String toStop;
	private boolean includeDirect;
	private int resultCount;

	private AutoSuggestBusResponse busResponse;

	public AutoSuggestBusTask(Context context, String mode, String label, String fromStop, String toStop, boolean includeDirect, int resultCount) {
		this.context = context;
		this.mode = mode;
		this.label = label;
		this.fromStop = fromStop;
		this.toStop = toStop;
		this.includeDirect = includeDirect;
		this.resultCount = resultCount;
	}

	@Override
	public void execute() {
		String urlTemplate = context.getString(R.string.DOMAIN_AUTO_SUGGEST_BUS);
		// The template's placeholders receive mode first and then resultCount. For example, mode
		// "BUS" becomes "bus".
		String url = String.format(urlTemplate, mode.toString().toLowerCase(), resultCount);
		String postBody = AutoSuggestRequest.getBusStopForAtoBquery(fromStop, toStop, includeDirect);
		this.url = url;
		this.postBody = postBody;
		
		HttpResult result = HttpWebServiceHelper.post(url, null, null, postBody, context, null);
		response = result != null ? result.getBody() : null;
		TRFLog.d("JOKER", "bus elastic url :" + url);
		TRFLog.d("JOKER","bus elastic postbody :" + postBody);
		TRFLog.d("JOKER","bus elastic response :" + result);
		if (result == null || Utils.isNullOrEmpty(result.getMessage()) || !result.getMessage().equals("Success")) {
			resultCode = ResultCode.NETWORK_ERROR;
			return;
		}
		
		try {
			// Unwrap values that the server sends as single-element arrays.
			String postProcessed = result.getBody();
			// For example, ["Red"] in the body becomes "Red" after both replacements, so a field
			// sent as a one-item array parses as a plain string.
			postProcessed = postProcessed.replace("[\"", "\"");
			postProcessed = postProcessed.replace("\"]", "\"");
			TRFLog.d("--------------postProcessed",postProcessed);
			busResponse = JsonUtils2.fromJson(postProcessed, AutoSuggestBusResponse.class);
		} catch (JsonParseException e) {
			// Ignored; a missing response is reported as a parser error below.
		} 
		
		// A parse failure above leaves busResponse unset, so it ends here as PARSER_ERROR instead
		// of being thrown.
		if (! hasResponse(busResponse)) {
			resultCode = ResultCode.PARSER_ERROR;
			return;
		}
		
		resultCode = ResultCode.SUCCESS;
	}

	public boolean hasResponse(AutoSuggestBusResponse busResponse) {
		return busResponse != null;
	}

	public AutoSuggestBusResponse getBusResponse() {
		return busResponse;
	}
}
