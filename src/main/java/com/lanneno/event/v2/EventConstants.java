package com.lanneno.event.v2;

/**
 * Shared string values for event properties, kept apart from the key names.
 */
public class EventConstants {
    //conversion properties' values
    public static final String VALUE_REGISTER = "Registration";
}
