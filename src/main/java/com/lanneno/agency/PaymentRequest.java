package com.lanneno.agency;

import android.content.Context;

import com.ralrobex.domain.agency.Agency2;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;

import java.util.Map;

/**
 * T is the body type for makePayment(T). Raw implementers such as Agency take Object.
 */
public interface PaymentRequest<T> {

    void makePayment(T paymentRequestBody);

    void makePayment(RequestType requestType, Object paymentRequestBody);

    void setResponseListener(ResponseCallback responseCallback);

    void paymentReturn(Map<String, String> map, Object type);

    void createWebRequestClient(Context context);

    void isPaymentPending(Agency2 company, String companyStatus, String paymentStatus, String itemType);
}
