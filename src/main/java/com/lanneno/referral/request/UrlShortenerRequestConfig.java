/*
 * Describes a POST to the v1 url path under the URL shortener resource. The request body is
 * serialized with Gson, and the reply is parsed as UrlShortenerResponseBody.
 */
package com.lanneno.referral.request;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;
import com.lanneno.referral.model.UrlShortenerResponseBody;

public class UrlShortenerRequestConfig extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context context) {
        // Unlike the referral configs, the appended path starts with a slash.
        String baseURL = context.getString(R.string.URL_SHORTENER_URL) + "/v1/url";
        return baseURL;
    }

    @Override
    public int getRequestMethodType() {
        return Request.Method.POST;
    }

    @Override
    public Class getEntityClass() {
        return UrlShortenerResponseBody.class;
    }

    @Override
    public String getRequestBodyJson(Object requestBodyJson) {

        // A new Gson is made on each call; a null argument is serialized as the text "null".
        Gson gson = new Gson();
        String data = gson.toJson(requestBodyJson);

        return data;
    }
}
