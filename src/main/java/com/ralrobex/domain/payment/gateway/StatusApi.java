package com.ralrobex.domain.payment.gateway;

import com.ralrobex.domain.payment.model.PaymentRecord;

import io.reactivex.c_2;

public interface StatusApi {
    /**
     * isItemType is passed through unchanged; the implementation decides how it shapes the status
     * request.
     */
    c_2<PaymentRecord> requestStatus(String txnId, boolean isItemType);
}
