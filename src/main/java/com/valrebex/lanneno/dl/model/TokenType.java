/*
 * Lists the token kinds, each carrying a type string equal to its constant name and a user
 * message; STORE_VALUE and TRIP_PASS carry an empty message.
 */
package com.valrebex.lanneno.dl.model;

/**
 * Enum to represent the different token types supported.
 */
public enum TokenType {
    OUTWARD("OUTWARD", "Outward Token"),
    RETURN("RETURN", "Return Token"),
    PENALTY("PENALTY", "Penalty Token"),
    STORE_VALUE("STORE_VALUE", ""),
    TRIP_PASS("TRIP_PASS", "");

    public String getType() {
        return type;
    }

    private final String type;
    private final String userMessage;

    TokenType(String type, String userMessage) {
        this.type = type;
        this.userMessage = userMessage;
    }
}
