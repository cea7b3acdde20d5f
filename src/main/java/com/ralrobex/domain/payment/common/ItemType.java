/*
 * Names the kinds of item a payment can cover, each carrying a string equal to its constant name,
 * which getItemType returns.
 */
package com.ralrobex.domain.payment.common;

public enum ItemType {

    SMART_CARD ("SMART_CARD"),
    PASS("PASS"),
    TICKET("TICKET"),
    DAILY_PASS("DAILY_PASS"),
    M_PASS("M_PASS"),
    E_ID_CARD("E_ID_CARD"),
    TRIP_PASS("TRIP_PASS"),
    STORE_VALUE_PASS ("STORE_VALUE_PASS"),
    PENALTY("PENALTY"),
    ECHALLAN("ECHALLAN");

    private String itemType;

    public String getItemType() {
        return itemType;
    }

    ItemType(String itemType) {
        this.itemType = itemType;
    }
}
