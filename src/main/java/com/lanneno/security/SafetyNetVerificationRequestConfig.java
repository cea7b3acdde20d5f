/*
 * Describes the attestation verification web call: a POST to the API_URL string resource plus
 * "admin/validate-app", with the request object serialized to JSON by Gson, the reply parsed into
 * SafetyNetVerificationResponse, and no progress bar shown.
 */
package com.lanneno.security;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;
import com.lanneno.security.model.SafetyNetVerificationResponse;

public class SafetyNetVerificationRequestConfig extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context context) {
        String baseUrl = context.getString(R.string.API_URL);
        // Plain concatenation, so API_URL must end with "/" for the path segment to join
        // correctly.
        baseUrl = baseUrl + "admin/validate-app";
        return baseUrl;
    }

    @Override
    public int getRequestMethodType() {
        return Request.Method.POST;
    }

    @Override
    public Class getEntityClass() {
        return SafetyNetVerificationResponse.class;
    }

    @Override
    public String getRequestBodyJson(Object requestBody) {
        Gson gson = new Gson();
        // The attestation client's map with key "signedAttestation" becomes a JSON object with
        // that field.
        String jsonBody = gson.toJson(requestBody);
        return jsonBody;
    }

    @Override
    public boolean displayProgressBar() {
        return false;
    }
}
