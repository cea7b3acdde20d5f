/*
 * Describes one web request for a Volley-based client: base URL, response entity class, JSON body,
 * HTTP method, headers, priority, and whether to show progress and cache responses locally.
 */
package com.lanneno.paymentflow.volleycode.requestconfigs;

import android.content.Context;

import com.android.volley.Request;

import java.util.Map;

public interface IWebRequestConfig {

    String getBaseUrl(Context context);

    Class getEntityClass();

    String getRequestBodyJson(Object requestBodyPojo);

    int getRequestMethodType();

    Map<String, String> getRequestHeaders(Context context);

    Request.Priority getRequestPriority();

    boolean displayProgressBar();

    boolean isResponseCachingEnabledLocally();
}
