/*
 * Declares booking-response properties, stored by the event's proxy under method names minus get
 * or set, e.g. "GDPRAccepted".
 */
package com.ralrobex.logger.analytics;

public interface BookingResponseEvent extends ProductEvent {

    void setBookingId(String id);
    void setErrorCode(int errorCode);
    void setStatus(String status);
    void setRouteNumber(String routeNumber);
    void setReason(String reason);
    void setSource(String source);
    void setDestination(String destination);
    void setTimeTaken(String time);
    void setStepFailed(String step);
    void setCompanyIdentifier(String companyIdentifier);
    void setTag(String tag);
    /**
     * Primitive return: throws NullPointerException through the proxy until setErrorCode has
     * stored a value.
     */
    int getErrorCode();
    String getStatus();
    String getCompanyIdentifier();
    String getReason();
    String getStepFailed();
    String getTag();

    void setGDPRAccepted(String value);
    String getGDPRAccepted();
}
