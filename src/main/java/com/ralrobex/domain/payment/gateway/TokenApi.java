package com.ralrobex.domain.payment.gateway;

import com.ralrobex.domain.payment.model.PaymentToken;

import io.reactivex.c_2;

public interface TokenApi {
    /**
     * updateCache is passed through as given; what it changes is up to the implementation.
     */
    c_2<PaymentToken> requestToken(boolean updateCache, String transactionId);
}
