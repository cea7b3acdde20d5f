/*
 * Describes the planner range call: a POST to the planner base URL under planner then range. It
 * sends six query parameters built by getQueryParams and parses the result as
 * ProfilePlannerResponse. The config keeps one path list and one query map for its whole lifetime.
 */
package com.lanneno.paymentflow.volleycode.requestconfigs.planner;

import android.content.Context;

import com.android.volley.Request;
import com.ralrobex.data.legacy.request.RequestConfig;
import com.ralrobex.domain.planner.model.l8.ProfilePlannerResponse;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request config class holding various parameters for the planner range API
 */
public class PlannerSummaryRequestConfig extends BaseWebRequestConfig implements RequestConfig {




    /**
     * Wire names of the six query keys; the location keys differ from their parameter names, e.g.
     * fromLocation is sent as "from".
     */
    private final String DATE = "date";
    private final String FROM_LOCATION = "from";
    private final String TO_LOCATION = "to";
    private final String START_TIME = "startTime";
    private final String END_TIME = "endTime";
    private final String TIMEOUT = "timeout";

    /**
     * The constructor fills this with planner then range, and getPathParams returns this list
     * itself.
     */
    private final List<String> pathParams = new ArrayList<>();
    private final Map<String, String> queryParams = new HashMap<String, String>();



    public PlannerSummaryRequestConfig() {
        pathParams.add("planner");
        pathParams.add("range");
        Collections.unmodifiableList(pathParams);
    }



    /**
     * All six keys are put into the shared map field on each call, so values from an earlier call
     * are replaced rather than merged, and the same map object is returned every time.
     */
    public Map<String, String> getQueryParams(String date, String fromLocation , String toLocation , String startTime , String endTime, String timeout) {


        queryParams.put(FROM_LOCATION, fromLocation);
        queryParams.put(TO_LOCATION, toLocation );
        queryParams.put(DATE, date);
        queryParams.put(START_TIME, startTime );
        queryParams.put(END_TIME, endTime );
        // String.valueOf on a null timeout gives the text "null", while the other null arguments
        // are stored as null values.
        queryParams.put(TIMEOUT, String.valueOf(timeout) );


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
        return ProfilePlannerResponse.class;
    }

    public List<String> getPathParams() {
        return this.pathParams;
    }
}
