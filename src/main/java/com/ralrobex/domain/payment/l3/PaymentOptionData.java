package com.ralrobex.domain.payment.l3;

import com.ralrobex.domain.payment.l2.PaymentOption;

import java.util.List;

/** The payment options of a balance answer. */
public class PaymentOptionData {
    private List<PaymentOption> paymentOptions;

    public List<PaymentOption> getPaymentOptions() {
        return paymentOptions;
    }
}
