/*
 * Process-wide agency object for its Agency2 entry that sends payment requests through the web
 * request client held by its Agency superclass. getInstance creates it lazily with double-checked
 * locking, so only the first caller's context reaches the superclass constructor and later
 * contexts are ignored. makePayment posts the request entity as an AGENCY_MAKE_PAYMENT body, and
 * paymentReturn posts it with the given headers under the redirect request type.
 */
package com.lanneno.agency.metro;

import android.content.Context;

import com.ralrobex.domain.agency.Agency2;
import com.lanneno.agency.Agency;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.RequestType;

import java.util.Map;

public class MumbaiMonorailAgency extends Agency {

    public static final String TAG = "MumbaiMonorailAgency";
    /**
     * Written once under the class lock; volatile so other threads see a fully built instance.
     */
    public static volatile MumbaiMonorailAgency mumbaiMonorailAgency;

    @Override
    public void setResponseListener(ResponseCallback responseListener) {
        super.setResponseListener(responseListener);
    }

    @Override
    public void createWebRequestClient(Context context) {
        super.createWebRequestClient(context);
    }

    private MumbaiMonorailAgency(Context context) {
        super(context, Agency2.MUMBAI_MONORAIL);
    }

    public static MumbaiMonorailAgency getInstance(Context context) {
        if (mumbaiMonorailAgency == null) {
            synchronized(MumbaiMonorailAgency.class) {
                if (mumbaiMonorailAgency == null) {
                    mumbaiMonorailAgency = new MumbaiMonorailAgency(context);
                }
            }
        }
        return mumbaiMonorailAgency;
    }

    @Override
    public void makePayment(Object requestEntityClass) {
        AppLogger.log(mContext, TAG, "make payment to metro via wallet.", 1);
        mWebRequestClient.sendRequestWithBody(RequestType.AGENCY_MAKE_PAYMENT, null, null, requestEntityClass);
    }

    @Override
    public void paymentReturn(Map headers, Object requestEntityClass) {
        AppLogger.log(mContext, TAG, "payment return for phonepe." + requestEntityClass, 1);
        mWebRequestClient.sendRequestWithBody(RequestType.PHONEPE_REDIRECT_REQUEST, null, headers, requestEntityClass);
    }
}
