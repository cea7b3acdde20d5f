/*
 * Booking confirmation properties, kept in the proxy's map under the name after get or set.
 * getRetryCount returns int, so calling it before setRetryCount unboxes a null and throws.
 */
package com.lanneno.event.v2;

public interface BookingConfirmationEvent extends ProductEvent {
    String getStatus();
    void setStatus(String status);

    String getErrorCode();
    void setErrorCode(String errorCode);

    String getTransactionId();
    void setTransactionId(String transactionId);

    String getWayBillNo();
    void setWayBillNo(String wayBillNo);

    String getStepFailed();
    void setStepFailed(String stepFailed);

    int getRetryCount();
    void setRetryCount(int retryCount);

    String getItemIdentifier();
    void setItemIdentifier(String itemIdentifier);
}
