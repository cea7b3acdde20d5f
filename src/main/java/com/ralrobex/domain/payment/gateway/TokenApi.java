/*
 * Requests a payment token for a transaction id, passing an updateCache flag along.
 */
package com.ralrobex.domain.payment.gateway;

import com.ralrobex.domain.payment.model.PaymentToken2;

import io.reactivex.Observable;

public interface TokenApi {
    Observable<PaymentToken2> requestToken(boolean updateCache, String transactionId);
}
