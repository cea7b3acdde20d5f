/*
 * Submits either a route suggestion or a user feedback record, chosen by which constructor was
 * used. execute adds identifiers to the payload, serializes it to JSON, posts it to a path under
 * SERVER_URL, and records url, body and response for crash reports. The reply is parsed into a
 * Response and judged by isValidResponse, giving NETWORK_ERROR, ERROR or SUCCESS.
 */
package com.lanneno.task;

import android.content.Context;

import com.ralrobex.lanneno.planner.model.l0.Response;
import com.lanneno.R;
import com.lanneno.model.FeedbackUserReq;
import com.lanneno.model.NFeedbackRequest;
import com.lanneno.utils.TransUtils;
import com.velnorex.common.json.JsonUtils2;
import com.velnorex.common.model.HttpResult;
import com.velnorex.common.http.HttpWebServiceHelper;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;

public class FeedbackSubmitTask extends ApiTask {
    private Context context;
    private FeedbackSubmitType requestType;
    private NFeedbackRequest routeSuggestion;
    private FeedbackUserReq userFeedback;
    private Response submitResponse;

    /**
     * Selects the route-suggestion path, so the NFeedbackRequest is posted to
     * /list/inputRouteSuggestion.
     */
    public FeedbackSubmitTask(Context context, NFeedbackRequest routeSuggestion) {
        this.routeSuggestion = routeSuggestion;
        this.context = context;
        this.requestType = FeedbackSubmitType.FEEDBACK;
    }

    /**
     * Selects the user-feedback path, so the FeedbackUserReq is posted to /list/recordFeedback.
     */
    public FeedbackSubmitTask(Context context, FeedbackUserReq userFeedback) {
        this.userFeedback = userFeedback;
        this.context = context;
        this.requestType = FeedbackSubmitType.FEEDBACK_USER;
    }

    @Override
    public void execute() {
        HttpResult result = null;
        if (this.requestType == FeedbackSubmitType.FEEDBACK) {
            String feedbackUrl = String.format("/list/inputRouteSuggestion");
            // Route suggestions get both the device id and the user id set on the caller's object.
            // User feedback below gets only the device id.
            this.routeSuggestion.setDevice_id(Utility.getDeviceId(this.context));
            this.routeSuggestion.setUser_id(TransUtils.getUserId(this.context));
            String postBody = JsonUtils2.toJson(this.routeSuggestion);
            String url = this.context.getString(R.string.SERVER_URL) + feedbackUrl;
            result = HttpWebServiceHelper.post(url, null, null, postBody, context, null);
            this.url = url;
            this.postBody = postBody;
            this.response = result != null ? result.getBody() : null;
        } else if (this.requestType == FeedbackSubmitType.FEEDBACK_USER) {
            String feedbackUrl = String.format("/list/recordFeedback");
            this.userFeedback.setDeviceid(Utility.getDeviceId(this.context));
            String postBody = JsonUtils2.toJson(this.userFeedback);
            String url = this.context.getString(R.string.SERVER_URL) + feedbackUrl;
            result = HttpWebServiceHelper.post(url, null, null, postBody, this.context, null);
            this.url = url;
            this.postBody = postBody;
            this.response = result != null ? result.getBody() : null;
        }
        if (result == null || Utils.isNullOrEmpty(result.getMessage()) || !result.getMessage().equals("Success")) {
            this.resultCode = ResultCode.NETWORK_ERROR;
            return;
        }
        // If parsing yields null, isValidResponse rejects it and the result is ERROR.
        this.submitResponse = JsonUtils2.fromJson(result.getBody(), Response.class);
        // isValidResponse returns a boxed Boolean, which is unboxed here. It is never null,
        // because it returns the value of a boolean expression.
        if (isValidResponse(this.submitResponse).booleanValue()) {
            this.resultCode = ResultCode.SUCCESS;
        } else {
            this.resultCode = ResultCode.ERROR;
        }
    }

    private enum FeedbackSubmitType {
        FEEDBACK,
        FEEDBACK_USER
    }
}
