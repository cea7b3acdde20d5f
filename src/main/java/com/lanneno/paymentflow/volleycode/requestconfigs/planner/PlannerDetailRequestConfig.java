/*
 * Describes the planner details call: a POST to the planner base URL under the path segments
 * planner then details, with one query parameter. It also names the class the response is parsed
 * into.
 */
package com.lanneno.paymentflow.volleycode.requestconfigs.planner;

import android.content.Context;

import com.android.volley.Request;
import com.ralrobex.data.legacy.request.RequestConfig;
import com.ralrobex.domain.planner.model.l8.ProfilePlannerDetailResponse;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request config class holding various parameters for the planner details API
 */
public class PlannerDetailRequestConfig extends BaseWebRequestConfig implements RequestConfig {

    /**
     * Query key under which getQueryParams stores the caller's detail-screen value.
     */
    private final String DETAIL_SCREEN_DATA = "detailsScreenData";
    /**
     * The constructor fills this once with planner then details, in that order, and getPathParams
     * hands out this same list.
     */
    private final List<String> pathParams = new ArrayList<>();
    private final Map<String, String> queryParams = new HashMap<String, String>();



    public PlannerDetailRequestConfig() {

        pathParams.add("planner");
        pathParams.add("details");
        Collections.unmodifiableList(pathParams);
    }



    /**
     * Writes into the single map field and returns it, so each call overwrites the one key and
     * every caller gets the same map instance.
     */
    public Map<String, String> getQueryParams(String  detailScreenData) {
        queryParams.put(DETAIL_SCREEN_DATA, detailScreenData);
        return queryParams;
    }


    @Override
    public String getBaseUrl(Context context) {
        String baseURL = context.getString(R.string.API_URL_PLANNER);
        return baseURL;
    }


    @Override
    public int getRequestMethodType() {

        return Request.Method.POST;
    }

    @Override
    public Class getEntityClass() {
        return ProfilePlannerDetailResponse.class;
    }

    public List<String> getPathParams() {
        return this.pathParams;
    }
}
