/*
 * Metro card balance request with one property, keyed MetroCard.
 */
package com.lanneno.event.v2;

public interface MetroFetchBalanceEvent extends ProductEvent {
    String getMetroCard();
    void setMetroCard(String metroCard);
}
