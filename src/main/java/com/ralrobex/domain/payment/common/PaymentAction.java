/*
 * Names the operations a payment can carry out, from issuing and renewing to refunds and several
 * penalty charges; each constant carries a string identical to its name, read through
 * getActionName.
 */
package com.ralrobex.domain.payment.common;

public enum PaymentAction {
    ISSUE("ISSUE"),
    RENEW("RENEW"),
    RECHARGE("RECHARGE"),
    MIGRATE("MIGRATE"),
    REFUND("REFUND"),
    RELOAD("RELOAD"),
    OVER_TRAVEL_CHARGE("OVER_TRAVEL_CHARGE"),
    OVER_TRAVEL_PENALTY("OVER_TRAVEL_PENALTY"),
    SAME_STATION_EXCESS_TIME_PENALTY("SAME_STATION_EXCESS_TIME_PENALTY"),
    EXIT_STATION_EXCESS_TIME_PENALTY("EXIT_STATION_EXCESS_TIME_PENALTY");

    private String actionName;

    PaymentAction(String actionName) {
        this.actionName = actionName;
    }

    public String getActionName() {
        return actionName;
    }
}
