package com.lanneno.receiver;

/**
 * Listener for ticket issue events.
 */
public interface TicketIssueListener {
    /**
     * Called by TicketIssueReceiver when the ticket-issued broadcast arrives.
     */
    public void onTicketIssued();
}
