/*
 * Lazily built singleton that sends metro payments through the web client inherited from Agency.
 * getInstance uses double-checked locking on the class. Only the context from the first call is
 * used; later calls get the same instance. makePayment posts the request as an agency make-payment
 * body. paymentReturn forwards the caller's headers and request as a PhonePe redirect request.
 * Listener and client setup just defer to the base class.
 */
package com.lanneno.agency.metro;

import android.content.Context;

import com.ralrobex.domain.agency.Agency2;
import com.lanneno.agency.Agency;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;

import java.util.Map;

/**
 * Single agency instance, always bound to Agency2.DELHI_METRO.
 */
public class DelhiMetroAgency extends Agency {
    public static final String TAG = "DelhiMetroAgency";
    public static volatile DelhiMetroAgency delhiMetroAgency;

    private DelhiMetroAgency(Context context) {
        super(context, Agency2.DELHI_METRO);

    }

    public static DelhiMetroAgency getInstance(Context context) {
        if (delhiMetroAgency == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building an instance.
            synchronized (DelhiMetroAgency.class) {
                if (delhiMetroAgency == null) {
                    delhiMetroAgency = new DelhiMetroAgency(context);
                }
            }
        }
        return delhiMetroAgency;
    }

    @Override
    public void makePayment(Object request) {
        AppLogger.log(mContext, TAG, "make payment to metro via wallet.", 1);
        mWebRequestClient.sendRequestWithBody(RequestType.AGENCY_MAKE_PAYMENT, null, null, request);
    }

    @Override
    public void paymentReturn(Map headers, Object request) {
        // The request is joined into the message, so its toString appears in the log.
        AppLogger.log(mContext, TAG, "payment return for phonepe." + request, 1);
        // Unlike makePayment, the caller's headers are passed through with the body.
        mWebRequestClient.sendRequestWithBody(RequestType.PHONEPE_REDIRECT_REQUEST, null, headers, request);
    }

    @Override
    public void setResponseListener(ResponseCallback responseListener) {
        super.setResponseListener(responseListener);
    }

    @Override
    public void createWebRequestClient(Context context) {
        super.createWebRequestClient(context);
    }
}
