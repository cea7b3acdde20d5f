/*
 * Declares booking-confirmation properties, keyed by method name minus get or set, so setWayBillNo
 * and getWayBillNo share "WayBillNo".
 */
package com.ralrobex.logger.analytics;

public interface BookingConfirmationEvent extends ProductEvent {

    void setStatus(String status);
    void setTransactionId(String transactionId);
    void setErrorCode(String errorCode);
    void setWayBillNo(String billNo);

    String getStatus();
    String getTransactionId();
    String getErrorCode();
    String getWayBillNo();
    String getItemIdentifier();
    void   setItemIdentifier(String itemIdentifier);
    void setPaymentMethodSelected(String paymentMethodSelected);
    String getPaymentMethodSelected();
    /**
     * Returns a primitive, so the proxy throws NullPointerException if setRetryCount was never
     * called.
     */
    int getRetryCount();
    void setRetryCount(int retryCount);
    void setComment(String comment);
    void setStepFailed(String step);
    String getComment();
    String getStepFailed();
}
