/*
 * Pairs a payment token string with an order id; only the token has a getter.
 */
package com.ralrobex.domain.payment.model;

public class PaymentToken2 {

    private String token;
    private String orderId;

    public PaymentToken2(String token, String orderId) {
        this.token = token;
        this.orderId = orderId;
    }

    public String getToken() {
        return token;
    }
}
