/*
 * Process-wide agency for ticket payments. getInstance lazily creates one instance, and its two
 * request methods send web requests through the inherited mWebRequestClient: a pending-tickets
 * query with header fields, and a payment with the given object as body. Responses go to whatever
 * listener was set through setResponseListener.
 */
package com.lanneno.agency.nmmt;

import android.content.Context;

import com.ralrobex.domain.agency.Agency2;
import com.lanneno.agency.Agency;
import com.lanneno.agency.PaymentRequest;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.RequestType;

import java.util.HashMap;
import java.util.Map;

public class TicketingAgency extends Agency implements PaymentRequest {

    public static final String TAG = "TicketingAgency";
    public static volatile TicketingAgency ticketingAgency;
    public Agency2 mCompany;

    private TicketingAgency(Context context, Agency2 company) {
        super(context, company);
        mCompany = company;
    }

    /**
     * Double-checked locking on the volatile field keeps the first caller's context and company.
     * Later calls get that same instance whatever arguments they pass.
     */
    public static TicketingAgency getInstance(Context context, Agency2 company) {
        if (ticketingAgency == null) {
            synchronized (TicketingAgency.class) {
                if (ticketingAgency == null) {
                    ticketingAgency = new TicketingAgency(context, company);
                }
            }
        }
        return ticketingAgency;
    }

    @Override
    public void isPaymentPending(Agency2 company, String key, String paymentDoneKey, String isOnline) {

        // The four arguments become headers named company, companyStatus, paymentStatus and
        // itemType, with a null body. company must be non-null because its name is read.
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("company", company.getCompanyName());
        headerParams.put("companyStatus", key);
        headerParams.put("paymentStatus", paymentDoneKey);
        headerParams.put("itemType", isOnline);

        mWebRequestClient.sendRequestWithBody(RequestType.GET_PENDING_TICKETS, null, headerParams, null);

    }

    @Override
    public void makePayment(Object request) {
        AppLogger.log(mContext, TAG, "make payment to " + mCompany.getCompanyName() + " via wallet.", 1);
        // Unlike the pending query, this sends no headers and passes request as the body.
        mWebRequestClient.sendRequestWithBody(RequestType.AGENCY_MAKE_PAYMENT, null, null, request);
    }

    @Override
    public void setResponseListener(ResponseCallback responseCallback) {
        super.setResponseListener(responseCallback);
    }

    @Override
    public void createWebRequestClient(Context mContext) {
        super.createWebRequestClient(mContext);
    }
}
