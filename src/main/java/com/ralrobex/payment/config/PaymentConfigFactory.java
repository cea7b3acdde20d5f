/*
 * Picks an auth token source for a payment gateway. LANNENO_CASH gets a LannenoPointConfig and
 * CITRUSPAY a CitrusConfig, both built from the stored Context.
 */
package com.ralrobex.payment.config;

import android.content.Context;

import com.ralrobex.data.legacy.core.pg.config.CitrusConfig;
import com.ralrobex.data.legacy.core.pg.config.LannenoPointConfig;
import com.ralrobex.domain.payment.auth.AuthTokenSource;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.domain.payment.gateway.AuthTokenFactory;

public class PaymentConfigFactory implements AuthTokenFactory {

    private Context context;

    public PaymentConfigFactory(Context context) {
        this.context = context;
    }

    @Override
    public AuthTokenSource createAuthTokenSource(PaymentGateway paymentGateway) {
        AuthTokenSource config = null;
        // A new config is created on each call, and any other gateway yields null. A null gateway
        // throws NullPointerException from the switch on an enum.
        switch (paymentGateway) {
            case LANNENO_CASH:
                config = new LannenoPointConfig(context);
                break;
            case CITRUSPAY:
                config = new CitrusConfig(context);
                break;
            default:
                break;
        }
        return config;
    }
}
