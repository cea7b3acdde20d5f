/*
 * Booking response properties, inherited whole by AddMoneyResponseEvent. ErrorCode here is an int;
 * since each proxy has its own map, the String ErrorCode of other events never clashes with it.
 */
package com.lanneno.event.v2;

public interface BookingResponseEvent extends ProductEvent {
    String getCompanyIdentifier();
    void setCompanyIdentifier(String companyIdentifier);

    int getErrorCode();
    void setErrorCode(int errorCode);

    String getReason();
    void setReason(String reason);

    String getStatus();
    void setStatus(String status);

    String getStepFailed();
    void setStepFailed(String stepFailed);

    String getTag();
    void setTag(String tag);
}
