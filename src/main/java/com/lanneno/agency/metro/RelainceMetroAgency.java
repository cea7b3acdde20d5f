/*
 * Lazily created singleton agency for its Agency2 entry. Its makePayment posts the request entity
 * as an AGENCY_MAKE_PAYMENT body through the web request client inherited from Agency, and its
 * listener and client setup overrides only delegate to the superclass.
 */
package com.lanneno.agency.metro;

import android.content.Context;

import com.ralrobex.domain.agency.Agency2;
import com.lanneno.agency.Agency;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.RequestType;

public class RelainceMetroAgency extends Agency {

    public static final String TAG = "RelainceMetroAgency";
    public static volatile RelainceMetroAgency relainceMetroAgency;

    @Override
    public void setResponseListener(ResponseCallback responseListener) {
        super.setResponseListener(responseListener);
    }

    @Override
    public void createWebRequestClient(Context context) {
        super.createWebRequestClient(context);
    }

    private RelainceMetroAgency(Context context) {
        super(context, Agency2.RELIANCE_METRO);
    }

    /**
     * Double-checked locking on the volatile field means only the first caller's context reaches
     * the constructor; later contexts are ignored.
     */
    public static RelainceMetroAgency getInstance(Context context) {
        if (relainceMetroAgency == null) {
            synchronized(RelainceMetroAgency.class) {
                if (relainceMetroAgency == null) {
                    relainceMetroAgency = new RelainceMetroAgency(context);
                }
            }
        }
        return relainceMetroAgency;
    }

    @Override
    public void makePayment(Object requestEntityClass) {
        AppLogger.log(mContext, TAG, "make payment to metro via wallet.", 1);
        mWebRequestClient.sendRequestWithBody(RequestType.AGENCY_MAKE_PAYMENT, null, null, requestEntityClass);
    }
}
