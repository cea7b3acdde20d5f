package com.ralrobex.lanneno.mapper;

import amazonpay.silentpay.g;
import amazonpay.silentpay.h;

import com.ralrobex.domain.payment.model.PaymentRecord;

public class SilentPayResponseMapper {
    public static PaymentRecord toPaymentRecord(g r) {
        PaymentRecord pr = new PaymentRecord(
                r.c(),
                r.d(),
                r.e(),
                r.f(),
                r.h(),
                r.i(),
                r.j(),
                r.k(),
                r.a());

        return pr.withExtras(r.b());
    }

    /**
     * This overload fills only the first, seventh and last arguments. The seventh is the name() of
     * r.d(), or null when that is null. Both overloads take extras from r.b().
     */
    public static PaymentRecord toPaymentRecord(h r) {
        PaymentRecord pr = new PaymentRecord(
                r.c(),
                null,
                null,
                null,
                null,
                null,
                r.d() != null ? r.d().name() : null,
                null,
                r.a());

        return pr.withExtras(r.b());
    }
}
