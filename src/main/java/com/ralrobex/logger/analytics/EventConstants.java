/*
 * Holds the string constant "Registration" as VALUE_REGISTER.
 */
package com.ralrobex.logger.analytics;

public class EventConstants {

    public static final String VALUE_REGISTER="Registration";

}
