package com.ralrobex.data.legacy.request;

import android.content.Context;

import com.android.volley.Request;

import java.util.Map;

/**
 * Describes one API call for the request layer: its HTTP method, URL, headers, body and the class
 * the response is parsed into, plus the timeout and priority for the request queue and whether a
 * loading indicator is shown.
 */
public interface RequestConfig {

    /**
     * Method to get request type i.e {@link Request.Method#GET}, {@link Request.Method#POST}, {@link Request.Method#PATCH} etc
     *
     * @return request method type
     */
    int getRequestMethodType();

    /**
     * This method will give your api end url, on which request should be placed
     *
     * @param context Context
     * @return String url
     */
    String getBaseUrl(Context context);

    /**
     * This method will give your request headers required for request
     *
     * @param context Context
     * @return Request headers.
     */
    Map<String, String> getRequestHeaders(Context context);

    /**
     * This method will give the response class
     *
     * @return class for api
     */
    Class getEntityClass();

    /**
     * This method will give the request body
     *
     * @return Json body in string
     */
    String getRequestBodyJson(Object request);

    /**
     * Method to get timeout for {@link RequestQueue}
     *
     * @return timeout in int
     */
    int getRequestTimeout();

    /**
     * Method to get priority for {@link RequestQueue}
     *
     * @return {@link Request.Priority}
     */
    Request.Priority getRequestPriority();

    /**
     * Will tell to display the loading or not
     *
     * @return true to display
     */
    boolean displayProgressBar();
}
