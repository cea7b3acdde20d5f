package com.lanneno.paymentflow.gateway;

import android.content.Context;
import android.util.Log;

import com.lanneno.paymentflow.citrus.CitrusPaymentGateway;
import com.lanneno.paymentflow.ridlrpoints.LannenoPointsPaymentGateway;

import java.util.HashMap;
import java.util.Map;

public class PaymentGatewayFactory {

    // Gateways are created once per type and reused afterwards
    protected static Map<String, PaymentGateway> registry = new HashMap<>();

    /**
     * Keyed by the enum name. Only the first call's context builds a gateway, and later calls get
     * that same instance. Types other than CITRUSPAY and LANNENO_CASH store and return null.
     */
    public static PaymentGateway getGateway(Context context, com.ralrobex.domain.payment.common.PaymentGateway n) {

        PaymentGateway pgw = null;
        String key = n.name();

        if (registry.containsKey(key)) {
            pgw = registry.get(key);
            Log.d("PaymentGatewayAdapter", "Registry contains key");
        } else {
            Log.d("PaymentGatewayAdapter", "Registry does not contain key");
            switch (n) {
                case CITRUSPAY:
                    Log.d("PaymentGatewayAdapter", "Citrus as payment gateway.");
                    pgw = CitrusPaymentGateway.getInstance(context);
                    break;

                case LANNENO_CASH:
                    pgw = LannenoPointsPaymentGateway.getInstance(context);
                    break;

                default:
                    break;
            }
            registry.put(key, pgw);
        }
        return pgw;
    }
}
