/*
 * Charge outcome properties for status, amount, error, transaction and RCash; the double getters
 * must follow their setters, since an unset key returns null and unboxing it throws.
 */
package com.lanneno.event.v2;

public interface ChargedEvent extends ProductEvent {
    String getStatus();
    void setStatus(String status);

    double getAmount();
    void setAmount(double amount);

    String getErrorCode();
    void setErrorCode(String errorCode);

    String getTransactionId();
    void setTransactionId(String transactionId);

    double getRCash();
    void setRCash(double rCash);

    String paymentMethod();
    void setPaymentMethod(String paymentMethod);
}
