package com.garrerel.manager.common;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue of the traffic screens. Callers cancel their earlier request by
 * its tag on {@link #getRequestQueue()} before queuing a new one.
 */
public class VolleyWSInvoker {

    private static VolleyWSInvoker instance;

    private final RequestQueue requestQueue;

    private VolleyWSInvoker(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized VolleyWSInvoker getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyWSInvoker(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
