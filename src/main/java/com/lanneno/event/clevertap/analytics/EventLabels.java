/*
 * Fixed display labels for wallet and profile interactions, grouped into three enums. Each enum
 * maps a constant to the text that getLabel() returns. UserActionEvent's builder turns
 * WalletAction and WalletTagSource values into that text before storing it as an event attribute,
 * so the strings, not the constant names, reach the analytics event.
 */
package com.lanneno.event.clevertap.analytics;

public class EventLabels {
    public enum WalletTagSource {
        FC_PREDEFINED("FC: Predefined tags"),
        FC_USER_DEFINED("FC: User defined"),
        MW_PREDEFINED("MW: Predefined tags"),
        MW_USER_DEFINED("MW: User defined"),
        JM_PREDEFINED("JM: Predefined tags"),
        JM_USER_DEFINED("JM: User defined"),
        PT_PREDEFINED("PT: Predefined tags"),
        PT_USER_DEFINED("PT: User defined"),
        CITRUS_PREDEFINED("Citrus: Predefined tags"),
        CITRUS_USER_DEFINED("Citrus: User defined");


        /**
         * Set once by the constructor and never reassigned here; getLabel() returns it unchanged,
         * so FC_PREDEFINED.getLabel() yields "FC: Predefined tags" rather than "FC_PREDEFINED".
         */
        private String name;

        WalletTagSource(String name) {
            this.name = name;
        }

        public String getLabel() {
            return name;
        }
    }

    /**
     * Actions tapped on the wallet screen; UserActionEvent.UserActionBuilder.setWalletAction
     * stores getLabel() of the chosen value under the Wallet_Action attribute.
     */
    public enum WalletAction {
        MY_WALLET("Tap on My Wallet"),
        ADD_FC("Add FC"),
        ADD_CITRUS("Add Citrus"),
        TAP_ON_CITRUS("Tap on Citrus"),
        TAP_ON_FC("Tap on FC"),
        TAP_ON_MW("Tap on MW"),
        ADD_MW("Add MW"),
        TAP_ON_JM("Tap on JM"),
        ADD_JM("ADD JM"),
        TAP_ON_PT("Tap on PT"),
        ADD_PT("ADD PT");

        private String name;

        WalletAction(String action) {
            this.name = action;
        }

        public String getLabel() {
            return name;
        }
    }

    /**
     * LANNENO_CASH has the same label as PaymentLabels.PaymentMethod.LANNENO_CASH.
     */
    public enum ProfileAction {
        MY_PROFILE("Tap on My Profile"),
        CREATE_PROFILE("Tap on Create Profile"),
        EDIT_PROFILE("Tap on Edit Profile"),
        UPDATE_EMAIL("Update email"),
        UPDATE_NAME("Update name"),
        LANNENO_CASH("Transitly Cash"),
        MY_TRANSACTION("Tap on My Transaction");

        private String name;

        ProfileAction(String action) {
            this.name = action;
        }

        public String getLabel() {
            return name;
        }
    }
}
