/*
 * Requests a route planner summary between two coordinates and times, and exposes the single
 * Volley JSON response as an Observable. Each subscription builds the request from
 * PlannerSummaryRequestConfig and queues it. The result is the parsed ProfilePlannerResponse
 * followed by completion, or the Volley error.
 */
package com.ralrobex.app.planner;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.ralrobex.domain.planner.model.l8.ProfilePlannerResponse;
import com.ralrobex.domain.planner.service.ProfilePlannerService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanneno.paymentflow.volleycode.JsonVolleyRequest;
import com.lanneno.paymentflow.volleycode.RequestQueueManager;
import com.lanneno.paymentflow.volleycode.requestconfigs.planner.PlannerSummaryRequestConfig;

import io.reactivex.Observable;

import javax.inject.Inject;

public class PlannerSummaryService implements ProfilePlannerService {

    public Context context;

    @Inject
    public PlannerSummaryService(Context context) {
        this.context = context ;
    }

    @Override
    public Observable<ProfilePlannerResponse> fetchPlanner(
            String startLat,
            String startLng,
            String startTimeISO8601,
            String endLat,
            String endLng,
            String endTimeISO8601) {

        // The work is deferred: nothing is queued until subscribe, and every subscriber sends its
        // own request.
        return Observable.create(
                emitter -> {
                    JsonVolleyRequest.JsonRequestBuilder<ProfilePlannerResponse> builder = new JsonVolleyRequest.JsonRequestBuilder<>();
                    PlannerSummaryRequestConfig requestConfig = new PlannerSummaryRequestConfig();
                    // All six strings go to the config's query-param builder and are sent as a
                    // JSON body. Their format, such as the ISO 8601 times, is not checked here.
                    JsonVolleyRequest request = builder
                            .setContext(context)
                            .setRequestBody(null)
                            .setMethod(requestConfig.getRequestMethodType())
                            .setRequestBody(new Gson().toJson(requestConfig.getQueryParams(
                                    startLat, startLng, startTimeISO8601, endLat, endLng, endTimeISO8601)))
                            .setDataClass(requestConfig.getEntityClass())
                            .setUrl(requestConfig.getBaseUrl(context))
                            .setHeaders(requestConfig.getRequestHeaders(context))
                            .setUrlParams(requestConfig.getPathParams())
                            .setGsonBuilder(new GsonBuilder())
                            .setErrorListener(emitter::onError)
                            .setListener((Response.Listener<ProfilePlannerResponse>) response -> {
                                // Emits the single parsed response and then completes the stream.
                                emitter.onNext(response);
                                emitter.onComplete();
                            }).build();

                    request.setPriority(requestConfig.getRequestPriority());
                    // Uses a three-minute timeout with no retries and a backoff multiplier of 1.
                    request.setRetryPolicy(new DefaultRetryPolicy(180000, 0, 1f));
                    // Caching is off, so repeated calls with the same coordinates still reach the
                    // server.
                    request.setShouldCache(false);
                    // Queuing is asynchronous; this lambda returns before any reply arrives.
                    RequestQueueManager.getInstance(context).addToRequestQueue(request, "PROFILE_PLANNER_SUMMARY");
                }
        );
    }
}
