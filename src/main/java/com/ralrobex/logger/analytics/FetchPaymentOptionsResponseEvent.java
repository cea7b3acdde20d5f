/*
 * Declares payment-option results; most wallet setters have no getter, so those values appear only
 * in toMap under keys like "Paytm".
 */
package com.ralrobex.logger.analytics;

public interface FetchPaymentOptionsResponseEvent extends ProductEvent {

    void setRCash(double d);
    void setJiomoney(double d);
    void setMobikwik(double d);
    void setFreeCharge(double d);
    void setCitrus(double d);
    void setMpesa(double d);
    void setPaytm(double d);
    void setAmazonPay(String amazonPay);
    void setBanks(int banks);
    void setSavedCards(int s);
    void setErrorCode(String errorCode);
    void setReason(String reason);
    void setStatus(String status);
    void setDuration(String duration);

    void setLazyPayConfigured(boolean isLazyConfigured);

    /**
     * These four primitive getters throw NullPointerException through the proxy if their setters
     * were never called.
     */
    double getRCash();
    int getBanks();
    int getSavedCards();
    double getCitrus();
    String getErrorCode();
    String getReason();
    String getStatus();
}
