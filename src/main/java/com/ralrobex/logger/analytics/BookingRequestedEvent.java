/*
 * Declares booking-request properties; every setter value lands in the event map, including those
 * without a getter such as setPaymentType.
 */
package com.ralrobex.logger.analytics;

public interface BookingRequestedEvent extends ProductEvent {

    void setSource(String source);
    void setDestination(String destination);
    void setAmount(Double amount);
    void setCategory(String category);
    void setPaymentType(String paymentType);
    void setItemIdentifier(String itemIdentifier);
    void setItemSubType(String itemSubType);
    void setRouteNumber(String routeNumber);
    void setDurationType(String type);
    void setDirection(String direction);
    Double getAmount();
    String getCategory();
    String getItemIdentifier();
    String getSource();
    String getDestination();
    String getRouteNumber();
    String getItemSubType();
    String getDurationType();
    String getDirection();
    /**
     * No getter reads this key; the value still reaches the map as "RwalletUnusedReason".
     */
    void setRwalletUnusedReason(String rwalletUnusedReason);
    /**
     * Stores under key "Tag", whatever its parameter is named.
     */
    void setTag(String rwalletUnusedReason);
    String getTag();
}
