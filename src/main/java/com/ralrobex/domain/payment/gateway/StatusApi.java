/*
 * Requests a payment record for a transaction id, with a flag marking item type.
 */
package com.ralrobex.domain.payment.gateway;

import com.ralrobex.domain.payment.model.PaymentRecord;

import io.reactivex.Observable;

public interface StatusApi {
    Observable<PaymentRecord> requestStatus(String txnId, boolean isItemType);
}
