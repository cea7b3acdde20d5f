package com.lanneno.agency.nmmt.ticketing.utility;

/**
 * Constants shown on NMMT tickets.
 */
public class TicketingConstants {

    /** The rupee sign put before a ticket's price. */
    public static final String RS_SYMBOL = "\u20B9";
}
