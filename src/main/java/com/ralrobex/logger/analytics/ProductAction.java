/*
 * Enumerates product actions, each with a fixed string from getValue that matches the constant
 * name except NONE_ACTION, "NONE", and TRIP_COMPLETION, "TRIP COMPLETION" with a space.
 */
package com.ralrobex.logger.analytics;

public enum  ProductAction {
    CONVERSION("CONVERSION"),
    VALIDATION("VALIDATION"),
    PURCHASE("PURCHASE"),
    REGISTRATION("REGISTRATION"),
    RENEWAL("RENEWAL"),
    PRODUCT_SELECTION("PRODUCT_SELECTION"),
    PENALTY("PENALTY"),
    NEW_TRIP_GENERATION("NEW_TRIP_GENERATION"),
    JOURNEY_STATUS("JOURNEY_STATUS"),
    NONE_ACTION("NONE"),
    RECHARGE("RECHARGE"),
    TRIP_COMPLETION("TRIP COMPLETION"),
    REFUND("REFUND");

    private final String action;

    ProductAction(String action){
        this.action = action;
    }

    public String getValue()
    {
        return action;
    }

}
