/*
 * Lists payment gateways by name and lazily attaches an auth token source to each one. fromName
 * maps a string back to a constant, and resolveConfig asks a factory for a constant's token source
 * and keeps the result.
 */
package com.ralrobex.domain.payment.common;

import com.ralrobex.domain.payment.auth.AuthTokenSource;
import com.ralrobex.domain.payment.gateway.AuthTokenFactory;

public enum PaymentGateway {
    CITRUSPAY("CITRUSPAY"),
    FREECHARGE("FREECHARGE"),
    LANNENO_CASH("LANNENO_CASH"),
    MOBIKWIK("MOBIKWIK"),
    LAZY_PAY("LAZY_PAY"),
    JIO_MONEY("JIO_MONEY"),
    MPESA("MPESA"),
    PAYTM("PAYTM"),
    AMAZON_PAY("AMAZONPAY"),
    PHONEPE("PHONEPE"),
    OLA_MONEY("OLA_MONEY"),
    UNDEFINED("UNDEFINED");

    private AuthTokenSource pgConfig;
    private String name;

    PaymentGateway(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public AuthTokenSource resolveConfig(AuthTokenFactory factory) {
        if (factory == null) return null;
        // The cache lives on the enum constant itself and is shared by all callers; once a
        // non-null source is stored, later calls return it and never consult their factory.
        if (pgConfig == null) {
            pgConfig = factory.createAuthTokenSource(this);
        }

        return pgConfig;
    }

    public String describe(PaymentGateway pg) {
        if (pg == null) return null;
        return pg.toString();
    }

    public static PaymentGateway fromName(String name) {
        for (PaymentGateway pg : PaymentGateway.values()) {
            if (name.equalsIgnoreCase(pg.getName())) {
                return pg;
            }
        }
        return UNDEFINED;
    }
}
