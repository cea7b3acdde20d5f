/*
 * Builds a ready gateway. It takes the instance from PaymentGatewayFactory, then calls init and
 * then setListener, because BasePaymentGateway.init creates the request client that setListener
 * configures.
 */
package com.lanneno.paymentflow.gateway;

import android.content.Context;

import com.lanneno.paymentflow.volleycode.ResponseCallback;

public class PaymentGatewayCreator {
    private Context context;

    public PaymentGatewayCreator(Context context) {
        this.context = context;
    }

    public PaymentGateway createGateway(Context context, com.ralrobex.domain.payment.common.PaymentGateway pg, ResponseCallback controller) {
        PaymentGateway paymentGateway = PaymentGatewayFactory.getGateway(context,pg);
        paymentGateway.init(context);
        paymentGateway.setListener(controller);
        return paymentGateway;
    }
}
