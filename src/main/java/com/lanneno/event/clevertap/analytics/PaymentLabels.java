/*
 * Three enums of fixed label strings for payment reporting: payment methods, taps on the payment
 * screen, and the product being paid for. Each constant stores its text once in the constructor,
 * and getLabel() returns that text, so analytics code can send the readable text instead of the
 * enum name. PaymentFlowBuilder takes plain strings, so a caller passes getLabel() and not the
 * enum itself.
 */
package com.lanneno.event.clevertap.analytics;

/**
 * Fixed label strings for payment attributes. getLabel() returns this text, not the constant name.
 * For example, LANNENO_CASH gives "Transitly Cash".
 */
public class PaymentLabels {
    public enum PaymentMethod {
        NET_BANKING("Net Banking"),
        CREDIT_DEBIT_CARD("Credit/Debit Card"),
        SAVED_CARD("Saved card"),
        LANNENO_CASH("Transitly Cash"),
        FC_WALLET("FC Wallet"),
        CITRUS_WALLET("Citrus Wallet"),
        ADD_FC_WALLET("Add FC Wallet"),
        ADD_CITRUS_WALLET("Add Citrus Wallet");

        private String name;

        PaymentMethod(String bus) {
            this.name = bus;
        }

        public String getLabel() {
            return name;
        }
    }

    public enum PaymentTapAction {
        CHECK_LANNENO_POINTS("Check Transitly Points"),
        UNCHECK_LANNENO_POINTS("Uncheck Transitly Points"),
        TAP_ON_WALLET("Tap on Wallet"),
        TAP_ON_CARD("Tap on Card"),
        TAP_ON_NETBANKING("Tap on Netbanking"),
        CHECK_TO_SAVE_CARD("Check to save card"),
        UNCHECK_TO_SAVE_CARD("Uncheck to save card"),
        TAP_ON_UPI("Tap on UPI");

        private String name;

        PaymentTapAction(String bus) {
            this.name = bus;
        }

        public String getLabel() {
            return name;
        }
    }

    /**
     * Labels for the product being paid for; DELHI_METRO_TOKEN reports "DMRC Ticket", so the label
     * text can differ from the constant name by more than case.
     */
    public enum TransitProduct {
        CITRUS_ADD_MONEY("Citrus add money"),
        FC_ADD_MONEY("FC add money"),
        METRO_RECHARGE("Metro recharge"),
        BEST_PASS("Best Pass"),
        BEST_TICKET("Best Ticket"),
        NMMT("NMMT"),
        DELHI_METRO_TOKEN("DMRC Ticket"),
        MUMBAI_MONORAIL_TOKEN("Mumbai Monorail Ticket");

        private String name;

        TransitProduct(String transitProduct) {
            this.name = transitProduct;
        }

        public String getLabel(){
            return name;
        }
    }
}
