package com.ralrobex.lanneno.mapper;

import amazonpay.silentpay.GetChargeStatusResponse;
import amazonpay.silentpay.ProcessChargeResponse;

import com.ralrobex.domain.payment.model.PaymentRecord;

public class SilentPayResponseMapper {
    public static PaymentRecord toPaymentRecord(GetChargeStatusResponse r) {
        PaymentRecord pr = new PaymentRecord(
                r.getTransactionId(),
                r.getMerchantTransactionId(),
                r.getTotalAmount(),
                r.getCurrencyCode(),
                r.getTransactionDate(),
                r.getMerchantNote(),
                r.getStatusName(),
                r.getDescription(),
                r.getSignature());

        return pr.withExtras(r.getCustomData());
    }

    /**
     * This overload fills only the first, seventh and last arguments. The seventh is the name() of
     * r.getStatus(), or null when that is null. Both overloads take extras from r.getCustomData().
     */
    public static PaymentRecord toPaymentRecord(ProcessChargeResponse r) {
        PaymentRecord pr = new PaymentRecord(
                r.getTransactionId(),
                null,
                null,
                null,
                null,
                null,
                r.getStatus() != null ? r.getStatus().name() : null,
                null,
                r.getSignature());

        return pr.withExtras(r.getCustomData());
    }
}
