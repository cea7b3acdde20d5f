/*
 * Fetches service alerts filtered by agency, route, trip and stop, and stores the outcome in
 * resultCode for the runner's listener. The constructor replaces each blank id with "-1" so the
 * path always has four id segments. execute builds the path with the user and device ids, posts
 * with no body, and parses the JSON into an AlertResponse that getAlertResponse returns.
 */
package com.lanneno.task;

import android.content.Context;

import com.lanneno.R;
import com.lanneno.model.AlertResponse;
import com.lanneno.utils.TransUtils;
import com.velnorex.common.json.JsonUtils2;
import com.velnorex.common.model.HttpResult;
import com.velnorex.common.http.HttpWebServiceHelper;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;

public class AlertsTask extends ApiTask {
     private AlertResponse alertResponse;
    private String routeId;
    private String agencyId;
    private String tripId;
    private String stopId;

	Context context;
	
	public AlertsTask(Context context, String agencyId, String routeId, String tripId, String stopId) {
		this.context = context;
		// Null and empty ids both become "-1". For example, a null agencyId gives
		// ".../agencyid/-1/...".
		if (Utils.isNullOrEmpty(agencyId)){
			this.agencyId = "-1";
		} else {
			this.agencyId = agencyId;
		}
		if (Utils.isNullOrEmpty(routeId)){
			this.routeId = "-1";
		} else {
			this.routeId = routeId;
		}
		if (Utils.isNullOrEmpty(tripId)){
			this.tripId = "-1";
		} else {
			this.tripId = tripId;
		}
		if (Utils.isNullOrEmpty(stopId)){
			this.stopId = "-1";
		} else {
			this.stopId = stopId;
		}
	}

	@Override
	public void execute() {
        // Each %1s is a plain %s with a minimum width of one, not an argument index, so the six
        // arguments fill the segments in order.
        String alertPath = String.format("/list/getAlerts/agencyid/%1s/routeid/%1s/tripid/%1s/stopid/%1s/userid/%1s/deviceid/%1s", agencyId,routeId,tripId,stopId,TransUtils.getUserId(context),Utility.getDeviceId(context));
		String url = this.url = context.getString(R.string.SERVER_URL) + alertPath;
		this.postBody = "";

		HttpResult result = HttpWebServiceHelper.post(url, null, null, null, context, null);
		response = result != null ? result.getBody() : null;
		
		// Only the exact message "Success" goes on. A null result, an empty message or any other
		// text ends as NETWORK_ERROR, and response is already recorded for crash logs by then.
		if (result == null || Utils.isNullOrEmpty(result.getMessage()) || !result.getMessage().equals("Success")) {
			resultCode = ResultCode.NETWORK_ERROR;
			return;
		}
		
		alertResponse = JsonUtils2.fromJson(result.getBody(), AlertResponse.class);
		
		if (! isValidResponse(alertResponse)) {
			resultCode = ResultCode.ERROR;
			return;
		}

		if (! hasAlerts(alertResponse)) {
			resultCode = ResultCode.PARSER_ERROR;
			return;
		}
		
		resultCode = ResultCode.SUCCESS;
	}

	public boolean hasAlerts(AlertResponse alertResponse) {
		return alertResponse.getAlerts() != null;
	}
	
	public AlertResponse getAlertResponse() {
		return alertResponse;
	}
}
