package com.lanneno.paymentflow.citrus.sdk.model;

/** The payment option of a load-money request: its token type and the card it pays with. */
public class PaymentToken {
    private final String type;
    private final Card paymentMode;

    public PaymentToken(String type, Card paymentMode) {
        this.type = type;
        this.paymentMode = paymentMode;
    }
}
