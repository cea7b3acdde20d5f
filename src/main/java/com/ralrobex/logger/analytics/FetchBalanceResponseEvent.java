/*
 * Declares balance-response properties; getBalance returns a boxed Double, so it reads null rather
 * than throwing when unset.
 */
package com.ralrobex.logger.analytics;

public interface FetchBalanceResponseEvent extends ProductEvent {

    void setBalance(Double balance);
    void setWallet(String balance);
    void setErrorCode(String errorCode);
    void setReason(String reason);
    void setStatus(String status);


    Double getBalance();
    String getWallet();
    String getErrorCode();
    String getReason();
    String getStatus();
}
