/*
 * Sends a route suggestion to the server. The only constructor selects FEEDBACK, so execute stamps
 * the device id onto the request, serializes it to JSON and posts it to SERVER_URL plus
 * /list/inputRouteSuggestion. It records url, body and response for crash reports. A missing or
 * non-"Success" reply gives NETWORK_ERROR, a reply failing isValidResponse gives ERROR, and any
 * other reply gives SUCCESS.
 */
package com.lanneno.task;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l0.Response;
import com.lanneno.R;
import com.lanneno.model.FeebackRequest;
import com.lanneno.model.FeedbackUserReq;
import com.velnorex.common.json.JsonUtils2;
import com.velnorex.common.model.HttpResult;
import com.velnorex.common.http.HttpWebServiceHelper;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;

public class FeedbackRequestTask extends ApiTask {
	private FeebackRequest feedbackRequest;
	private FeedbackUserReq userFeedback;
	private Context context;
	private Response feedbackResponse;
	private FeedbackRequestType requestType;

	public FeedbackRequestTask(FeebackRequest feedbackRequest, Context context) {
		this.feedbackRequest = feedbackRequest;
		this.context = context;
		this.requestType = FeedbackRequestType.FEEDBACK;
	}

	@Override
	public void execute() {
		HttpResult result = null;

		if (requestType == FeedbackRequestType.FEEDBACK) {
			String feedbackPath = String.format("/list/inputRouteSuggestion");
			String postBody, url;
			// The device id is written into the caller's request object before serialization, so
			// it becomes part of the JSON body.
			this.feedbackRequest.setDeviceid(Utility.getDeviceId(context));
			postBody = JsonUtils2.toJson(this.feedbackRequest);
			url = context.getString(R.string.SERVER_URL) + feedbackPath;
			result = HttpWebServiceHelper.post(url, null, null, postBody, context, null);
			this.url = url;
			this.postBody = postBody;
			this.response = result != null ? result.getBody() : null;

		} else if (requestType == FeedbackRequestType.FEEDBACK_USER) {
			String feedbackPath = String.format("/list/recordFeedback");
			String postBody, url;
			this.userFeedback.setDeviceid(Utility.getDeviceId(context));
			postBody = JsonUtils2.toJson(this.userFeedback);
			url = context.getString(R.string.SERVER_URL) + feedbackPath;
			result = HttpWebServiceHelper.post(url, null, null, postBody, context, null);
			this.url = url;
			this.postBody = postBody;
			this.response = result != null ? result.getBody() : null;
		}


		// If requestType matched neither branch, result stays null and the outcome is
		// NETWORK_ERROR.
		if (result == null || Utils.isNullOrEmpty(result.getMessage()) || !result.getMessage().equals("Success")) {
			resultCode = ResultCode.NETWORK_ERROR;
			return;
		}

		// The reply is parsed into the base Response type, since isValidResponse reads only its
		// status and status message.
		this.feedbackResponse = JsonUtils2.fromJson(result.getBody(), Response.class);

		if (!isValidResponse(this.feedbackResponse)) {
			resultCode = ResultCode.ERROR;
			return;
		}

		resultCode = ResultCode.SUCCESS;
	}

	private enum FeedbackRequestType {
		FEEDBACK, FEEDBACK_USER
	}
}
