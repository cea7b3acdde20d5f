/*
 * Builds a PUT request to the payment resource of the user's profile, under the
 * CITRUS_LOAD_MONEY_BASE_URL host. The shared web request code reads the URL, method, response
 * class, headers and JSON body from these overrides. The response is parsed as BaseResponse. The
 * headers carry a bearer token fetched for the CITRUSPAY gateway, and the body is whatever object
 * the caller passes, serialized by Gson.
 */
package com.lanneno.paymentflow.citrus.savedcards.requestconfig;

import android.content.Context;

import com.android.volley.Request;
import com.ralrobex.domain.model.BaseResponse;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.payment.PaymentOptionsClient;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

import java.util.HashMap;
import java.util.Map;

public class SaveCardRequestConfig extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context context) {
        // The path is appended by plain concatenation starting with '/', so a resource value
        // ending in '/' would yield a double slash.
        String url = context.getString(R.string.CITRUS_LOAD_MONEY_BASE_URL) + "/service/v2/profile/me/payment";
        return url;
    }

    @Override
    public int getRequestMethodType() {
        return Request.Method.PUT;
    }

    @Override
    public Class getEntityClass() {
        return BaseResponse.class;
    }

    @Override
    public Map<String, String> getRequestHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        PaymentOptionsClient client = new PaymentOptionsClient(context);
        String token = client.getAuthToken(PaymentGateway.CITRUSPAY);
        // When no token is stored, an empty map is returned and the request goes out without an
        // Authorization header.
        if (!CommonUtils.isEmpty(token)) {
            headers.put("Authorization", "Bearer " + token);
            // The token itself is not written to the log
            AppLogger.log(context, "SaveCardRequestConfig", "Bearer token set in header", 4);
        }
        return headers;
    }

    @Override
    public String getRequestBodyJson(Object requestBody) {
        // A new Gson with default settings is used on each call, so null fields of the passed
        // object are left out of the JSON.
        return new Gson().toJson(requestBody);
    }
}
