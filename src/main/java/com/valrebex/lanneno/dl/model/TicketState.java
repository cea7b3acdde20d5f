/*
 * Lists the states a ticket can be in, each carrying a string equal to its constant name that
 * getState returns.
 */
package com.valrebex.lanneno.dl.model;

/**
 * Enum to represent ticket states.
 */
public enum TicketState {
    GENERATED("GENERATED"),
    USED("USED"),
    IN_JOURNEY("IN_JOURNEY"),
    COMPLETED("COMPLETED"),
    EXPIRED("EXPIRED"),
    BLACKLISTED("BLACKLISTED");

    TicketState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    private final String state;
}
