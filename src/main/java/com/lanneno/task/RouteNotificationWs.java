/*
 * Sends one JSON POST that turns notifications for a route on or off, then grades the reply.
 * execute puts the agency id, route id and enabled flag into RequestParams and checks the
 * transport result. It then parses the body as a generic Response, sets resultCode, and calls
 * onSuccess only when every check passes.
 */
package com.lanneno.task;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l0.Response;
import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.lanneno.R;
import com.lanneno.utils.TransUtils;
import com.velnorex.common.http.HttpWebServiceHelper;
import com.velnorex.common.json.JsonUtils2;
import com.velnorex.common.model.HttpResult;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;

/**
 * Tells the server to turn route notifications on or off for this route and agency.
 * The outcome is reported only through resultCode.
 */
public class RouteNotificationWs extends ApiTask {
	
	private Context context;
	private Route route;
	private boolean enabled;
	private Agency agency;
	private Response notificationResponse;

	public RouteNotificationWs(Context context, boolean enabled, Route route,Agency agency) {
		this.context = context;
		this.enabled = enabled;
		this.route = route;
		this.agency = agency;

	}

	@Override
	public void execute() {
		String deviceId = Utility.getDeviceId(context);

		RequestParams params = new RequestParams(agency.getId(),route.getRouteid(),null,null,enabled);

		String json = JsonUtils2.toJson(params);
		url = context.getString(R.string.SERVER_URL) + "/user/route/notification";
		postBody = json;
		HttpResult httpResult;
		
        httpResult = HttpWebServiceHelper.post(url,null,null,postBody,context,null);
		// response holds the raw body before any check runs, so it is set even when resultCode
		// ends as NETWORK_ERROR. It is null when the helper returned nothing.
		response = httpResult != null ? httpResult.getBody() : null;
		
		if(httpResult==null || Utils.isNullOrEmpty(httpResult.getMessage()) || !httpResult.getMessage().equals("Success"))
		{
			resultCode = ResultCode.NETWORK_ERROR;
			return;
		}
		

		this.notificationResponse = JsonUtils2.fromJson(httpResult.getBody(), Response.class);

		// Body checks run only after the transport check. isWellFormed accepts every response,
		// so PARSER_ERROR is never set here.
		if (!isValidResponse(notificationResponse)) {
			resultCode = ResultCode.ERROR;
			return;
		}

		if (!isWellFormed(notificationResponse)) {
			resultCode = ResultCode.PARSER_ERROR;
			return;
		}

        resultCode = ResultCode.SUCCESS;            
        onSuccess();
	}
	
	/**
	 * Runs only after resultCode has been set to SUCCESS and does nothing itself, so any follow-up
	 * work added here sees a successful result.
	 */
	private void onSuccess()
	{
	}

	private boolean isWellFormed(Response response) {
		return true;
	}

}
