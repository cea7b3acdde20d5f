package com.lanneno.agency.metro.requestconfig;

import android.content.Context;

import com.android.volley.Request;

import com.ralrobex.domain.payment.l0.AmazonEncryptResponse;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

/**
 * Encrypts an Amazon Pay status request: a GET to API_URL, the caller adding the path (payment/amazon_pay/encrypt) and the payload as parameters, parsed as AmazonEncryptResponse.
 */
public class AmazonEncryptTransactionStatusConfig extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context context) {
        return context.getString(R.string.API_URL);
    }

    @Override
    public int getRequestMethodType() {
        return Request.Method.GET;
    }

    @Override
    public Class getEntityClass() {
        return AmazonEncryptResponse.class;
    }
}
