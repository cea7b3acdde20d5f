/*
 * Sends a request body string for encryption and delivers the response through an Observable.
 */
package com.ralrobex.domain.payment.gateway;

import com.ralrobex.domain.payment.l0.AmazonEncryptResponse;

import io.reactivex.Observable;

public interface AmazonEncryptApi {

    Observable<AmazonEncryptResponse> encryptPayload(String requestBody);
}
