package com.ralrobex.error;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * A short text naming why a request failed, for reports: no connection, time-out, the server's
 * status code, or the error's own message.
 */
public class ErrorMessageResolver {

    public static String getErrorMessage(Throwable error) {
        if (error instanceof NoConnectionError) {
            return "No internet connection";
        }
        if (error instanceof TimeoutError) {
            return "Request timed out";
        }
        if (error instanceof VolleyError) {
            NetworkResponse response = ((VolleyError) error).networkResponse;
            if (response != null) {
                return "Server error " + response.statusCode;
            }
        }
        if (error != null && error.getMessage() != null) {
            return error.getMessage();
        }
        return error == null ? "Unknown error" : error.getClass().getSimpleName();
    }
}
