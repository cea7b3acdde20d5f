/*
 * Declares metro balance-response properties; every getter returns an object type, so unset values
 * read as null.
 */
package com.ralrobex.logger.analytics;

public interface MetroFetchBalanceResponseEvent extends ProductEvent {
    void setBalance(Double balance);
    void setMetroCard(String metroCard);
    void setErrorCode(String errorCode);
    void setReason(String reason);
    void setStatus(String status);


    Double getBalance();
    String getMetroCard();
    String getErrorCode();
    String getReason();
    String getStatus();
}
