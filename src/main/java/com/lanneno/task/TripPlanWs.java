/*
 * Requests either a full trip plan or walking instructions from the server and sorts the reply
 * into a resultCode. execute picks the endpoint and request body from mode, stamps device and user
 * ids onto the request, and posts it as JSON. It keeps the parsed PlanResponse for
 * getPlanResponse.
 */
package com.lanneno.task;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l0.Response;
import com.lanneno.R;
import com.lanneno.model.PlanRequest;
import com.lanneno.model.PlanResponse;
import com.lanneno.model.WalkRequest;
import com.lanneno.utils.TransUtils;
import com.velnorex.common.http.HttpWebServiceHelper;
import com.velnorex.common.json.JsonUtils2;
import com.velnorex.common.model.HttpResult;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;

public class TripPlanWs extends ApiTask {
	
	private enum TripMode {
		PLANNER, WALKING_INSTRUCTIONS
	}

	Context context;
	private WalkRequest walkRequest;
	private PlanRequest planRequest;
	private PlanResponse planResponse;
	private TripMode mode;
	private final String routeNotFoundStatus = "ROUTE_NOT_FOUND";
    private final String outsideBoundsStatus = "OUTSIDE_BOUNDS";



	/**
	 * This constructor fixes the mode to walking instructions, so execute posts the walk request
	 * to /getWalkTrip.
	 */
	public TripPlanWs(Context context, WalkRequest walkRequest) {
		this.context = context;
		this.walkRequest = walkRequest;
		mode = TripMode.WALKING_INSTRUCTIONS;
	}

	@Override
	public void execute() {

		String json = "", relativeUrl;
		if (mode == TripMode.PLANNER) {
			relativeUrl = String.format("/getTrip");
			
			planRequest.setDeviceid(Utility.getDeviceId(context));
			planRequest.setUserid(TransUtils.getUserId(context));
			
			json = JsonUtils2.toJson(planRequest);
			
			url = context.getString(R.string.SERVER_URL) + relativeUrl;

		} else {
			relativeUrl = String.format("/getWalkTrip");
			
			// The ids are written into the caller's request object before it is serialized, so
			// they appear in the JSON and stay set on that object.
			walkRequest.setDeviceid(Utility.getDeviceId(context));
			walkRequest.setUserid(TransUtils.getUserId(context));
			
			json = JsonUtils2.toJson(walkRequest);
			
			url = context.getString(R.string.SERVER_URL) + relativeUrl;
		}
		postBody = json;
		
		HttpResult httpResult;
		
        httpResult = HttpWebServiceHelper.post(url,null,null,postBody, context,null);
		response = httpResult != null ? httpResult.getBody() : null;
		
		if(httpResult==null || Utils.isNullOrEmpty(httpResult.getMessage()) || !httpResult.getMessage().equals("Success"))
		{
			resultCode = ResultCode.NETWORK_ERROR;
			return;
		}
		
		planResponse = JsonUtils2.fromJson(httpResult.getBody(), PlanResponse.class);
		
		TRFLog.d("Planner WS", "This is the response--->" + planResponse.getStatusmessage());
		
		// An invalid response is sorted by its status message. Exactly "ROUTE_NOT_FOUND" gives
		// ROUTE_NOT_FOUND, exactly "OUTSIDE_BOUNDS" gives OUTSIDE_BOUNDS, and anything else,
		// including a null message, gives ERROR.
		if (!isValidResponse(planResponse)) {
			if(isRouteNotFound(planResponse)) {
				resultCode = ResultCode.ROUTE_NOT_FOUND;
			}else if(isOutsideBounds(planResponse)){
                resultCode = ResultCode.OUTSIDE_BOUNDS;
            }
			else {
				resultCode = ResultCode.ERROR;
			}
			return;
		}

		// A valid response still needs at least one solution. A null or empty solutions list gives
		// PARSER_ERROR, and planResponse stays set for callers to inspect.
		if (hasSolutions(planResponse)) {
			
			resultCode = ResultCode.SUCCESS;
		} else {
			resultCode = ResultCode.PARSER_ERROR;
			return;
		}
		
	}

    private boolean isOutsideBounds(PlanResponse planResponse) {

        if(planResponse.getStatusmessage() != null && planResponse.getStatusmessage().equals(outsideBoundsStatus))
                return true;
        return false;
    }

    public Boolean isRouteNotFound(Response response) {
		if(response.getStatusmessage() != null && response.getStatusmessage().equals(routeNotFoundStatus))
				return true;
		return false;
	}

	public boolean hasSolutions(PlanResponse planResponse) {
		if(planResponse.getSolutions() == null || planResponse.getSolutions().size() <= 0)
			return false;
		
		return true;
	}

	public PlanResponse getPlanResponse() {
		return planResponse;
	}

}
