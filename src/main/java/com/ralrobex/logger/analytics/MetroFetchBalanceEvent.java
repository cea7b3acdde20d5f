/*
 * Declares the metro card value sent with a metro balance fetch.
 */
package com.ralrobex.logger.analytics;

public interface MetroFetchBalanceEvent extends ProductEvent {
   void setMetroCard(String metroCard);
   String getMetroCard();
}
