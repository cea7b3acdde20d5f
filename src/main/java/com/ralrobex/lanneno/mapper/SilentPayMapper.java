package com.ralrobex.lanneno.mapper;

import amazonpay.silentpay.f;

import com.ralrobex.domain.payment.model.PaymentToken;

public class SilentPayMapper {
    /**
     * Returns null for null input. Otherwise the token is built from r.a() and r.b(), in that
     * order.
     */
    public static PaymentToken toPaymentRecord(f r) {
        if (r == null) {
            return null;
        }

        return new PaymentToken(r.a(), r.b());
    }
}
