package com.ralrobex.domain.payment.gateway;

import com.ralrobex.domain.payment.l0.AmazonEncryptResponse;

import io.reactivex.c_2;

public interface AmazonEncryptApi {

    /**
     * The request body is passed as a raw string, already serialized by the caller.
     */
    c_2<AmazonEncryptResponse> encryptPayload(String requestBody);
}
