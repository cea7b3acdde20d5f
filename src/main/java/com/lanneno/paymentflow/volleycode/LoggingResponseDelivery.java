/*
 * Volley response delivery that records one network-call log entry for each delivered response or
 * error, then passes on to the normal ExecutorDelivery behaviour. Each call takes a NetworkCallLog
 * from the injected provider, fills in endpoint, tag, status and sizes from the request and
 * response, and sends it through the EventLogger before calling super. Fields are injected in the
 * constructor from the app component, so they are set before Volley can deliver anything.
 */
package com.lanneno.paymentflow.volleycode;

import android.os.Handler;

import com.android.volley.AuthFailureError;
import com.android.volley.ExecutorDelivery;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ralrobex.app.core.dagger2.D2App.D2AppC;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.logger.EventLogger;

import java.net.HttpURLConnection;

import javax.inject.Inject;
import javax.inject.Provider;

public class LoggingResponseDelivery extends ExecutorDelivery {

    @Inject
    public Provider<NetworkCallLog> networkCallLogProvider;

    @Inject
    public EventLogger logger;

    public LoggingResponseDelivery(Handler handler) {
        super(handler);
        ComponentLocator.getComponent(D2AppC.class).inject(this);
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable) {
        NetworkCallLog networkCallLog = networkCallLogProvider.get();

        if (response.cacheEntry != null && response.cacheEntry.responseHeaders != null) {
            // Round trip is the difference of two timestamp headers stored on the cache entry:
            // sent at 1000 and received at 1250 gives 250 ms.
            long stopTime = Long.valueOf(response.cacheEntry.responseHeaders.get("X-Android-Received-Millis"));
            long startTime = Long.valueOf(response.cacheEntry.responseHeaders.get("X-Android-Sent-Millis"));
            long duration = stopTime - startTime;
            networkCallLog.setRoundTripTime(duration);
        }

        try {
            // getBody can return null for a request without a body, which throws here. The catch
            // leaves the request size unset and lets logging go on.
            networkCallLog.setRequestSize(request.getBody().length);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        networkCallLog.setEndpoint(request.getUrl());
        // String.valueOf turns a missing tag into the text "null".
        networkCallLog.setEndpointType(String.valueOf(request.getTag()));
        // Every delivered response is recorded as status 200, whatever status the server sent.
        networkCallLog.setHttpStatus(String.valueOf(HttpURLConnection.HTTP_OK));

        if (response.cacheEntry != null && response.cacheEntry.data != null) {
            // Response size is the cached body length; with no cache entry it stays 0 and is
            // dropped from the JSON.
            networkCallLog.setResponseSize(response.cacheEntry.data.length);
        }
        logNetworkCall(networkCallLog);
        // The log is sent first, on the calling thread, and then the response is posted to the
        // executor.
        super.postResponse(request, response, runnable);
    }

    @Override
    public void postError(Request<?> request, VolleyError error) {

        NetworkCallLog networkCallLog = networkCallLogProvider.get();
        try {
            networkCallLog.setRequestSize(request.getBody().length);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        networkCallLog.setEndpoint(request.getUrl());
        networkCallLog.setEndpointType(String.valueOf(request.getTag()));

        // Classification order: no connection, then timeout, then any HTTP status the error
        // carries. Only the remaining errors get GENERIC_ERROR plus the error's text as detail.
        if (error instanceof NoConnectionError) {
            networkCallLog.setHttpStatus("NO_INTERNET");

        } else if (error instanceof TimeoutError) {
            networkCallLog.setHttpStatus("TIMEOUT_ERROR");

        } else if (error.networkResponse != null) {
            networkCallLog.setHttpStatus("" + error.networkResponse.statusCode);
        } else {
            networkCallLog.setHttpStatus("GENERIC_ERROR");
            networkCallLog.setErrorDetail(error.toString());
        }
        logNetworkCall(networkCallLog);
        super.postError(request, error);
    }


    private void logNetworkCall(NetworkCallLog networkCallLog) {
        // The record is converted to JSON here, at send time, so later setter calls would not
        // appear in it.
        logger.sendEntry(logger.logEvent(EventLogger.LogType.NETWORK_CALL_LOG, networkCallLog.toJsonObject()));
    }

}
