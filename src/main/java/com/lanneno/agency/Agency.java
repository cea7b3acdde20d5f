/*
 * Base PaymentRequest implementation that holds a context, a company and an item, and owns the web
 * request client used for network calls. Its payment, return and pending-status methods have empty
 * bodies, so subclasses supply that behavior. createWebRequestClient has to run before
 * setResponseListener, because the listener is handed straight to that client.
 */
package com.lanneno.agency;

import android.content.Context;

import com.ralrobex.data.legacy.model.l2.Item;
import com.ralrobex.domain.agency.Agency2;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.WebRequestClient;

import java.util.Map;

public class Agency implements PaymentRequest {

    protected Context mContext;
    private Agency2 company;
    private Item item;
    protected ResponseCallback mResponseListener;
    protected WebRequestClient mWebRequestClient;
    public static final String TAG = "Agency";

    protected Agency() {
    }

    /**
     * Leaves mWebRequestClient unset; only createWebRequestClient creates it.
     */
    protected Agency(Context context, Agency2 company) {
        this.mContext = context;
        this.company = company;
    }

    @Override
    public void setResponseListener(ResponseCallback responseCallback) {
        mResponseListener = responseCallback;
        // Throws NullPointerException unless createWebRequestClient ran earlier, since the client
        // is created only there.
        mWebRequestClient.setCallback(responseCallback);
    }

    @Override
    public void makePayment(Object object) {

    }

    @Override
    public void makePayment(RequestType requestType, Object object) {

    }

    @Override
    public void paymentReturn(Map map, Object type) {

    }

    @Override
    public void createWebRequestClient(Context context) {
        // This also replaces the context given to the constructor.
        mContext = context;
        // Each call builds a new client, so a callback set on an earlier client has to be set
        // again through setResponseListener.
        mWebRequestClient = new WebRequestClient(context);
    }

    @Override
    public void isPaymentPending(Agency2 company, String companyStatus, String paymentStatus, String itemType) {

    }

    public Agency2 getCompany() {
        return company;
    }

    public void setCompany(Agency2 company) {
        this.company = company;
    }

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }
}
