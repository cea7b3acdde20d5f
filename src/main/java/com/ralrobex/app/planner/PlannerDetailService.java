/*
 * Fetches planner detail for a conversation as an Observable that wraps one Volley JSON request.
 * Nothing is sent until subscription. Each subscribe sets up Gson to choose TransitDetail subtypes
 * by their mode field, builds the request from PlannerDetailRequestConfig and queues it. The
 * response listener then emits one value and completes, and the error listener forwards the Volley
 * error if the subscriber is still there.
 */
package com.ralrobex.app.planner;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralrobex.domain.planner.model.l4.TransitDetail;
import com.ralrobex.domain.planner.model.l6.TransitDetailForBus;
import com.ralrobex.domain.planner.model.l6.TransitDetailForMetro;
import com.ralrobex.domain.planner.model.l6.TransitDetailForRail;
import com.ralrobex.domain.planner.model.l8.ProfilePlannerDetailResponse;
import com.ralrobex.domain.planner.service.ProfilePlannerDetailService;
import com.ralrobex.domain.planner.station.TransportMode;
import com.ralrobex.json.PolymorphicAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanneno.paymentflow.volleycode.JsonVolleyRequest;
import com.lanneno.paymentflow.volleycode.RequestQueueManager;
import com.lanneno.paymentflow.volleycode.requestconfigs.planner.PlannerDetailRequestConfig;

import io.reactivex.Observable;

import javax.inject.Inject;

public class PlannerDetailService implements ProfilePlannerDetailService {

    public Context context;

    @Inject
    public PlannerDetailService(Context context) {
        this.context = context;
    }

    @Override
    public Observable<ProfilePlannerDetailResponse> fetchPlannerDetail(String conversationId) {
        // Observable.create defers the work, so each subscriber triggers its own separate network
        // request.
        return Observable.create(
                emitter -> {
                    JsonVolleyRequest.JsonRequestBuilder<ProfilePlannerDetailResponse> builder = new JsonVolleyRequest.JsonRequestBuilder<>();
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    // Sets up polymorphic parsing for TransitDetail, where the mode property picks
                    // the class. For example, a mode equal to the enum name RAIL yields
                    // TransitDetailForRail, and BUS and METRO map in the same way.
                    gsonBuilder.registerTypeAdapterFactory(PolymorphicAdapterFactory
                            .of(TransitDetail.class, "mode", true)
                            .withSubtype(TransitDetailForRail.class, TransportMode.RAIL.name())
                            .withSubtype(TransitDetailForBus.class, TransportMode.BUS.name())
                            .withSubtype(TransitDetailForMetro.class, TransportMode.METRO.name()));

                    PlannerDetailRequestConfig requestConfig = new PlannerDetailRequestConfig();
                    // The conversation id reaches the server only through the JSON body built from
                    // the config's query params. URL, headers, path params, method and the target
                    // entity class all come from the config.
                    JsonVolleyRequest request = builder
                            .setContext(context)
                            .setRequestBody(null)
                            .setMethod(requestConfig.getRequestMethodType())
                            .setRequestBody(new Gson().toJson(requestConfig.getQueryParams(conversationId)))
                            .setDataClass(requestConfig.getEntityClass())
                            .setUrl(requestConfig.getBaseUrl(context))
                            .setHeaders(requestConfig.getRequestHeaders(context))
                            .setUrlParams(requestConfig.getPathParams())
                            .setGsonBuilder(gsonBuilder)
                            .setErrorListener(new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Checks disposal first, because in RxJava 2 an onError after
                                    // dispose goes to the global RxJavaPlugins error handler
                                    // instead of being dropped.
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(error);
                                    }
                                }
                            })
                    .setListener((Response.Listener<ProfilePlannerDetailResponse>) response -> {
                        // Emits exactly one response and then completes, so subscribers see a
                        // single-value stream.
                        emitter.onNext(response);
                        emitter.onComplete();
                    }).build();

                    request.setPriority(requestConfig.getRequestPriority());
                    // Uses a 180000 ms (three-minute) timeout, zero retries and a backoff
                    // multiplier of 1, so a slow call fails once after three minutes and is not
                    // resent.
                    request.setRetryPolicy(new DefaultRetryPolicy(180000, 0, 1f));
                    // Caching is off, so every subscription gets a fresh response from the server.
                    request.setShouldCache(false);
                    // Queuing returns at once, and the emitter is driven later from the Volley
                    // listeners set above.
                    RequestQueueManager.getInstance(context).addToRequestQueue(request, "PROFILE_PLANNER_DETAIL");
                }
        );
    }
}
