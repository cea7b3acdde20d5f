/*
 * Holds two enums: the proceed actions a payment screen can take, and the payment method kinds,
 * each of which carries a display label set through its constructor.
 */
package com.lanneno.paymentflow.payment;

public class PaymentFlowTypes {
    public enum PaymentProceedAction {
        PROCEED_TO_PAY, PROCEED_TO_ADD_MONEY, PROCEED_TO_REQUEST_TICKET, PROCEED_TO_ADD_WALLET
    }

    public enum PaymentMethodType {
        WALLET("Wallet"), CARD("Card"), NET_BANKING("Net Banking");
        private String name;

        PaymentMethodType(String name) {
            this.name = name;
        }
    }
}
