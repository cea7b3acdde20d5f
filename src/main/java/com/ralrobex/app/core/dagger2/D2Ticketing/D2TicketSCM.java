/*
 * Empty ticketing module class with no state or methods.
 */
package com.ralrobex.app.core.dagger2.D2Ticketing;

public class D2TicketSCM {
}
