/*
 * Fetches the stop list for one route of one agency and reports the outcome through resultCode,
 * keeping the parsed reply for getBusStopResponse. execute builds a GET path from the agency id,
 * route id, user id and device id and calls the server, then handleResponse grades the parsed
 * body.
 */
package com.lanneno.task;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.lanneno.R;
import com.lanneno.model.BusStopResponse;
import com.lanneno.utils.TransUtils;
import com.velnorex.common.http.HttpWebServiceHelper;
import com.velnorex.common.json.JsonUtils2;
import com.velnorex.common.model.HttpResult;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;

public class BusStopListWs extends ApiTask {
	
	private Context context;
	private Agency agency;
	private Route route;
	private BusStopResponse busStopResponse;

	public BusStopListWs(Context context, Agency agency, Route route) {
		this.context = context;
		this.agency = agency;
		this.route = route;
	}

	@Override
	public void execute() {
		String relativeUrl = String.format("/list/stop/agencyid/%s/routeid/%s/userid/%s/deviceid/%s",
        		agency.getId(), route.getRouteid(),TransUtils.getUserId(context),Utility.getDeviceId(context));
		String requestUrl = context.getString(R.string.SERVER_URL) + relativeUrl;
		TRFLog.d("StopListForRouteWs", "Bus StopListForRouteWs url : " + requestUrl);
		HttpResult httpResult = HttpWebServiceHelper.get(requestUrl, null, null,null, context,null);
		// Only a reply whose message is exactly "Success" is parsed. A null result, an empty
		// message or any other message gives NETWORK_ERROR and skips handleResponse, so
		// busStopResponse is not set.
		if (httpResult == null || Utils.isNullOrEmpty(httpResult.getMessage()) || !httpResult.getMessage().equals("Success")) {
			resultCode = ResultCode.NETWORK_ERROR;
			return;
		} else {
			busStopResponse = JsonUtils2.fromJson(httpResult.getBody(),	BusStopResponse.class);
			TRFLog.d("StopListForRouteWs","Bus stop response :" + httpResult.getBody());
		}
		handleResponse();
	}

	/**
	 * The checks run in order: a body failing isValidResponse is ERROR, a valid body with a null
	 * stop list is PARSER_ERROR, and anything else is SUCCESS.
	 */
	private void handleResponse() {
		if (isValidResponse(busStopResponse)) {
			if (hasStops(busStopResponse)) {
				resultCode = ResultCode.SUCCESS;
				return;
			} else {
				resultCode = ResultCode.PARSER_ERROR;
				return;
			}
		} else {
			resultCode = ResultCode.ERROR;
			return;
		}
	}

	public boolean hasStops(BusStopResponse busStopResponse) {
		if(busStopResponse.getStop() == null)
			return false;
		return true;
	}

	public BusStopResponse getBusStopResponse() {
		return busStopResponse;
	}

}
