/*
 * Requests journey plans from the server's /planner endpoint and reduces the reply to one
 * ResultCode. execute stamps the device and user ids onto the plan request, posts it as JSON,
 * records url, body and response for crash reports, and parses the reply into an NPlanResponse. A
 * valid reply needs at least one plan. An invalid reply is matched against known status messages
 * to give a specific code, and falls back to ERROR.
 */
package com.lanneno.task;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l0.Response;
import com.lanneno.R;
import com.lanneno.model.NPlanRequest;
import com.lanneno.model.NPlanResponse;
import com.lanneno.utils.TransUtils;
import com.velnorex.common.json.JsonUtils2;
import com.velnorex.common.model.HttpResult;
import com.velnorex.common.http.HttpWebServiceHelper;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;

public class PlannerTask extends ApiTask {
	private Context context;
	private NPlanRequest request;
	private NPlanResponse plannerResponse;

    /**
     * These values are compared exactly, and case-sensitively, against the reply's status message
     * by the checks below.
     */
    private final String routeNotFoundStatus = "ROUTE_NOT_FOUND";
    private final String outsideBoundsStatus = "OUTSIDE_BOUNDS";
    private final String sourceOutsideStatus = "SOURCE_OUTSIDE_BOUNDS";
    private final String destinationOutsideStatus = "DESTINATION_OUTSIDE_BOUNDS";
    private final String bothOutsideStatus = "BOTH_OUTSIDE_BOUNDS";
    private final String minimumTwoPointsStatus = "MINIMUM_TWO_POINTS";

	public PlannerTask(Context context, NPlanRequest request) {
		this.context = context;
		this.request = request;
	}

	@Override
	public void execute() {
		String urlTemplate = String.format("/planner");

		String postBody, url;
		// These setters change the caller's NPlanRequest, so the ids stay on it after the call and
		// getRequest returns it with them.
		this.request.setDeviceId(Utility.getDeviceId(this.context));
		this.request.setUserId(TransUtils.getUserId(this.context));
		postBody = JsonUtils2.toJson(this.request);
		url = this.url = this.context.getString(R.string.SERVER_URL) + urlTemplate;
		this.postBody = postBody;
		TRFLog.d("NPlannerWS", "This is the loggedPostBody for planner request : --->" + this.postBody);
		HttpResult result = HttpWebServiceHelper.post(url, null, null, postBody, this.context, null);
		this.response = result != null ? result.getBody() : null;

		if (result == null || Utils.isNullOrEmpty(result.getMessage()) || !result.getMessage().equals("Success")) {
			resultCode = ResultCode.NETWORK_ERROR;
			return;
		}

        this.plannerResponse = JsonUtils2.fromJson(result.getBody(), NPlanResponse.class);
        TRFLog.d("NPlannerWS", "This is the response for planner request : --->" + plannerResponse.getStatusmessage());
        // Validity is checked first, so a reply with a numeric status such as "5001" is handled as
        // valid even if its message is "ROUTE_NOT_FOUND". The message checks then run in order and
        // the first match wins. A message that matches none of them gives ERROR.
        if (isValidResponse(plannerResponse)) {

            // A valid reply with a null or empty plan list gives PARSER_ERROR, not SUCCESS.
            if (!hasPlans(plannerResponse)) {
                resultCode = ResultCode.PARSER_ERROR;
                return;
            }

            resultCode = ResultCode.SUCCESS;
            TRFLog.d("NPlannerWS", "This is the response for planner request : --->" + plannerResponse.toString());
        }
        else if (isRouteNotFound(plannerResponse)) {
            resultCode = ResultCode.ROUTE_NOT_FOUND;
            return;
        }
        else if (isOutsideBounds(plannerResponse)) {
            resultCode = ResultCode.OUTSIDE_BOUNDS;
            return;
        }
        else if (isSourceOutsideBounds(plannerResponse)) {
            resultCode = ResultCode.SOURCE_OUTSIDE_BOUNDS;
            return;
        }
        else if (isDestinationOutsideBounds(plannerResponse)) {
            resultCode = ResultCode.DESTINATION_OUTSIDE_BOUNDS;
            return;
        }
        else if (isBothOutsideBounds(plannerResponse)) {
            resultCode = ResultCode.BOTH_OUTSIDE_BOUNDS;
            return;
        }
        else if (isMinimumTwoPoints(plannerResponse)) {
            resultCode = ResultCode.MINIMUM_TWO_POINTS;
            return;
        }
        else {
            resultCode = ResultCode.ERROR;
            return;
        }
	}

    /**
     * Reads the plannerResponse field rather than its parameter. execute passes that same field,
     * so the two agree there.
     */
    private boolean isOutsideBounds(NPlanResponse response) {
        return (plannerResponse.getStatusmessage() != null && plannerResponse.getStatusmessage().equals(outsideBoundsStatus));
    }

    public Boolean isRouteNotFound(Response response) {
        return response.getStatusmessage() != null && response.getStatusmessage().equals(routeNotFoundStatus) ? true : false;
    }

    public Boolean isSourceOutsideBounds(Response response) {
        return response.getStatusmessage() != null && response.getStatusmessage().equals(sourceOutsideStatus) ? true : false;
    }

    public Boolean isDestinationOutsideBounds(Response response) {
        return response.getStatusmessage() != null && response.getStatusmessage().equals(destinationOutsideStatus) ? true : false;
    }

    public Boolean isBothOutsideBounds(Response response) {
        return response.getStatusmessage() != null && response.getStatusmessage().equals(bothOutsideStatus) ? true : false;
    }

    public Boolean isMinimumTwoPoints(Response response) {
        return response.getStatusmessage() != null && response.getStatusmessage().equals(minimumTwoPointsStatus) ? true : false;
    }

    /**
     * True only for a non-null list with at least one plan; an empty list gives false.
     */
    public boolean hasPlans(NPlanResponse plannerResponse) {
		return plannerResponse.getPlans() != null && plannerResponse.getPlans().size() > 0;
	}

	public NPlanResponse getPlannerResponse() {
		return plannerResponse;
	}

	/**
	 * After execute has run, the returned request carries the device and user ids that execute
	 * set.
	 */
	public NPlanRequest getRequest() {
		return request;
	}

}
