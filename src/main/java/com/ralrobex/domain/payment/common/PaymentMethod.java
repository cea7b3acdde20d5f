/*
 * Names the ways a customer can pay, such as wallet, cards, net banking, UPI or deferred pay, each
 * with a matching name string.
 */
package com.ralrobex.domain.payment.common;

public enum PaymentMethod {

    WALLET ("WALLET"),
    SAVED_CARD ("SAVED_CARD"),
    CREDIT_CARD("CREDIT_CARD"),
    DEBIT_CARD("DEBIT_CARD"),
    NET_BANKING("NET_BANKING"),
    UPI("UPI"),
    DEFERRED_PAY("DEFERRED_PAY");

    private String name;

    PaymentMethod(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
