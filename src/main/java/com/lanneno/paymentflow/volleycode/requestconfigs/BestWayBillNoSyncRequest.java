/*
 * Configures a POST to "transaction/close" that sends a WayBillData body and expects a
 * BaseResponse. Serializing the body records the way bill's session id. The headers then send that
 * id as X-SESSION-ID, and the app's current session id as X-SESSION-ID-CURRENT. For this to work,
 * getRequestBodyJson must run before getRequestHeaders; sendRequestWithBody keeps that order.
 */
package com.lanneno.paymentflow.volleycode.requestconfigs;

import android.content.Context;

import com.android.volley.Request;
import com.ralrobex.domain.model.BaseResponse;
import com.google.gson.GsonBuilder;
import com.lanneno.R;
import com.lanneno.agency.best.mticketing.optimizedS1.WayBillData;
import com.lanneno.ui.LannenoApplication;

import java.util.Map;

public class BestWayBillNoSyncRequest extends BaseWebRequestConfig {

    private String forSessionId;

    @Override
    public String getBaseUrl(Context context) {
        return context.getString(R.string.API_URL) + "transaction/close";
    }

    @Override
    public int getRequestMethodType() {
        return Request.Method.POST;
    }

    @Override
    public Class getEntityClass() {
        return BaseResponse.class;
    }

    @Override
    public String getRequestBodyJson(Object object) {
        // Any body that is not a WayBillData throws ClassCastException here, and only fields
        // marked with @Expose reach the JSON.
        this.forSessionId = ((WayBillData)object).getSessionId();
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(object);
    }

    @Override
    public Map<String, String> getRequestHeaders(Context context) {
        Map<String, String>  params = super.getRequestHeaders(context);
        if(forSessionId != null) {
            params.put(SESSION_ID, forSessionId);
            params.put(SESSION_ID + "-CURRENT", LannenoApplication.getSessionId2());
        }

        return params;
    }
}
