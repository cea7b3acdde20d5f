/*
 * Declares a single callback, onTicketViewReady, for a ticket view to implement.
 */
package com.zallevik;

public interface TicketView {

    void onTicketViewReady();
}
