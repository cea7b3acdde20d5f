/*
 * Product action labels; getValue returns the constant's own name for every value except
 * NONE_ACTION, which gives NONE.
 */
package com.lanneno.event.v2;

public enum ProductAction {
    CONVERSION("CONVERSION"),
    VALIDATION("VALIDATION"),
    PURCHASE("PURCHASE"),
    REGISTRATION("REGISTRATION"),
    RENEWAL("RENEWAL"),
    PRODUCT_SELECTION("PRODUCT_SELECTION"),
    NONE_ACTION("NONE");

    private final String action;
    ProductAction(String action) {
        this.action = action;
    }
    public String getValue() {
        return this.action;
    }
}
