/*
 * Lists the two verification kinds, each paired with a human-readable label that getValue returns.
 */
package com.lanneno;

public enum VerificationType {

    ROUTE_VERIFICATION("Route Verification"),
    TOKEN_VERIFICATION("Token Verification");

    private final String value;

    VerificationType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
