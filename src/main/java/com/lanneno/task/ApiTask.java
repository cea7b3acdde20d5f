/*
 * Base for one server call. A subclass's execute performs the request, fills url, postBody and
 * response for crash reporting, and leaves the outcome in resultCode for callers to read after it
 * runs.
 */
package com.lanneno.task;

import com.ralrobex.lanneno.planner.model.l0.Response;

public abstract class ApiTask {
	public String url;
	public String postBody;
	public String response;

    private final String successStatus = "SUCCESS";

    /**
     * Accepts a numeric status above 4999, such as "5000", or a status message that is exactly
     * "SUCCESS". A null response is rejected. A non-numeric status throws NumberFormatException
     * before the message is checked.
     */
    public Boolean isValidResponse(Response response) {
		return (response != null && response.getStatus() != null && Integer.parseInt(response.getStatus()) > 4999) || 
				(response != null && response.getStatusmessage() != null && response.getStatusmessage().equals(successStatus)) ;
	}
	
	public enum ResultCode {
		NETWORK_ERROR, PARSER_ERROR, SUCCESS, ERROR, ROUTE_NOT_FOUND, NEAREST_STOP_NOT_FOUND,
		OUTSIDE_BOUNDS, TRIP_NOT_FOUND, UNEXPECTED_SERVER_RESPONSE, NO_ROUTE_FOUND_IN_OTP,
        SOURCE_OUTSIDE_BOUNDS, DESTINATION_OUTSIDE_BOUNDS, BOTH_OUTSIDE_BOUNDS, MINIMUM_TWO_POINTS,
        INVALID_NUMBER, REQUEST_DENIED, ALREADY_REGISTERED_ON_SAME_DEVICE, ALREADY_REGISTERED_ON_DIFFERENT_DEVICE,
        TOKEN_INVALIDATED, INVALID_VERIFICATION_CODE, REQUEST_DENIED_WITH_TIME
	}

	public abstract void execute();

	protected ResultCode resultCode;
	public ResultCode getResultCode() {
		return resultCode;
	}
	public void setResultCode(ResultCode resultCode){
		this.resultCode = resultCode;
	}
}
