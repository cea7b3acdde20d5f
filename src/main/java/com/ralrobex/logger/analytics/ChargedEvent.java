/*
 * Declares charge properties; getRCash and getAmount return primitives, so set them first or the
 * proxy throws NullPointerException.
 */
package com.ralrobex.logger.analytics;

public interface ChargedEvent extends ProductEvent {

    void setRCash(double amount);
    void setAmount(double amount);
    /**
     * Write-only: stored under "Duration" and seen only in toMap.
     */
    void setDuration(String duration);
    void setTransactionId(String id);
    void setPaymentMethod(String method);
    void setStatus(String status);
    void setErrorCode(String errorCode);

    double getRCash();
    double getAmount();

    String getStatus();
    String getErrorCode();
    String getPaymentMethod();

    String getTransactionId();
}
