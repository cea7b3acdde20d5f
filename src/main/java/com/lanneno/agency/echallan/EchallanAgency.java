/*
 * Process-wide singleton agency for e-challan payments, built lazily on the volatile field. The
 * first getInstance call fixes the context and company. Later calls return that same instance,
 * whatever arguments they pass. makePayment logs the company name and sends the request as an
 * agency make-payment body through the web client inherited from Agency.
 */
package com.lanneno.agency.echallan;

import android.content.Context;

import com.ralrobex.domain.agency.Agency2;
import com.lanneno.agency.Agency;
import com.lanneno.agency.metro.RelainceMetroAgency;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;

public class EchallanAgency extends Agency {
    public static final String TAG = "EchallanAgency";
    public static volatile EchallanAgency eChallanAgency;
    /**
     * Kept so the log in makePayment can include the company name.
     */
    public Agency2 mCompany;

    private EchallanAgency(Context context, Agency2 company) {
        super(context, company);
        this.mCompany = company;
    }

    public static EchallanAgency getInstance(Context context, Agency2 company) {
        if (eChallanAgency == null) {
            // The lock is taken only while no instance exists. The second null check inside stops
            // two waiting threads from each building one.
            synchronized (RelainceMetroAgency.class) {
                if (eChallanAgency == null) {
                    eChallanAgency = new EchallanAgency(context, company);
                }
            }
        }
        return eChallanAgency;
    }

    @Override
    public void makePayment(Object request) {
        AppLogger.log(mContext, TAG, "make payment for echallan of" + mCompany.getCompanyName()
                + " via wallet.", 1);
        // The request goes as the body with no headers, unlike the header-carrying call in the
        // metro agency.
        mWebRequestClient.sendRequestWithBody(RequestType.AGENCY_MAKE_PAYMENT, null, null, request);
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
