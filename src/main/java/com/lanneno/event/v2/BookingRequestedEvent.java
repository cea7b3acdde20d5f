/*
 * Booking request properties such as route, duration type, bus number and amount; each key comes
 * from the method name, for example Source or BusNumber.
 */
package com.lanneno.event.v2;

public interface BookingRequestedEvent extends ProductEvent {
    String getTag();
    void setTag(String tag);

    String getCategory();
    void setCategory(String category);

    String getDirection();
    void setDirection(String direction);

    String getSource();
    void setSource(String source);

    String getDestination();
    void setDestination(String destination);

    String getDurationType();
    void setDurationType(String durationType);

    String getItemIdentifier();
    void setItemIdentifier(String itemIdentifier);

    String getBusNumber();
    void setBusNumber(String busNumber);

    Double getAmount();
    void setAmount(Double amount);

    /**
     * The key is ItemSubType, taken from the method name; the parameter's spelling has no effect
     * on it.
     */
    String getItemSubType();
    void setItemSubType(String itemsubtype);
}
