/*
 * Balance fetch result; Balance is a boxed Double, so reading it unset returns null instead of
 * throwing.
 */
package com.lanneno.event.v2;

public interface FetchBalanceResponseEvent extends ProductEvent {
    String getStatus();
    void setStatus(String status);

    String getErrorCode();
    void setErrorCode(String errorCode);

    String getReason();
    void setReason(String reason);

    Double getBalance();
    void setBalance(Double balance);

    String getWallet();
    void setWallet(String wallet);
}
