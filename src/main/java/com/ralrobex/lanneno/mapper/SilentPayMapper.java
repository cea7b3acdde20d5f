package com.ralrobex.lanneno.mapper;

import amazonpay.silentpay.GetBalanceResponse;

import com.ralrobex.domain.payment.model.PaymentToken2;

public class SilentPayMapper {
    /**
     * Returns null for null input. Otherwise the token is built from the balance and the currency code, in that
     * order.
     */
    public static PaymentToken2 toPaymentRecord(GetBalanceResponse r) {
        if (r == null) {
            return null;
        }

        return new PaymentToken2(r.getBalance(), r.getCurrencyCode());
    }
}
