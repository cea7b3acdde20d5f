/*
 * Sends payment and pending-item requests for the Agency2.BEST agency through one shared, lazily
 * created instance. Each request method hands a request type, optional query parameters and an
 * optional body to the mWebRequestClient inherited from Agency and returns nothing. Setting the
 * response listener and creating the client are passed straight through to Agency.
 */
package com.lanneno.agency.best;

import android.content.Context;

import com.ralrobex.domain.agency.Agency2;
import com.lanneno.agency.Agency;
import com.lanneno.agency.PaymentRequest;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BestAgency extends Agency implements PaymentRequest {

    public static final String TAG = "BestAgency";
    /**
     * Declared volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object.
     */
    public static volatile BestAgency bestAgency;

    private BestAgency(Context mContext) {
        super(mContext,Agency2.BEST);
    }

    /**
     * Only the Context of the first successful call is kept; later callers get the same instance,
     * and their Context is ignored.
     */
    public static BestAgency getInstance(Context mContext){
        if(bestAgency==null){
            synchronized (BestAgency.class){
                // Checked again inside the lock because two threads can both pass the outer check;
                // without it each would build its own instance.
                if(bestAgency==null)
                    bestAgency = new BestAgency(mContext);
            }
        }

        return bestAgency;
    }

    @Override
    public void makePayment(Object payload) {
        AppLogger.log(mContext, TAG,"make payment to BEST via wallet.", 1);
        // Always uses AGENCY_MAKE_PAYMENT, with no path segments or query parameters, and the
        // payload as the body.
        mWebRequestClient.sendRequestWithBody(RequestType.AGENCY_MAKE_PAYMENT, null, null, payload);
    }

    @Override
    public void makePayment(RequestType requestType, Object payload) {
        AppLogger.log(mContext, TAG,"make payment to BEST for request :"+requestType, 1);
        // Same as the other makePayment, except that the caller chooses the request type.
        mWebRequestClient.sendRequestWithBody(requestType, null, null, payload);
    }

    @Override
    public void setResponseListener(ResponseCallback responseListener) {
        super.setResponseListener( responseListener);
    }

    @Override
    public void createWebRequestClient(final Context context) {
        super.createWebRequestClient(context);
    }

    @Override
    public void isPaymentPending(Agency2 agency, String companyStatus, String paymentStatus, String itemType) {
        List<String> urlSegments = null;
        Map<String, String> queryParams = new HashMap<String, String>() ;

        queryParams.put("company", agency.getCompanyName());
        queryParams.put("companyStatus", companyStatus);
        queryParams.put("paymentStatus", paymentStatus);
        queryParams.put("itemType", itemType);

        // The four filters go only as query parameters and there is no body; HashMap accepts null
        // values, so a null status is put into the map unchanged.
        mWebRequestClient.sendRequestWithBody(RequestType. GET_PENDING_TICKETS, urlSegments, queryParams, null);
    }
}
