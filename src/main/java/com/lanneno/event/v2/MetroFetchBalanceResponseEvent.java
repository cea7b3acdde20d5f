/*
 * Metro card balance result; Balance is a boxed Double, so reading it before setBalance gives
 * null, not an exception.
 */
package com.lanneno.event.v2;

public interface MetroFetchBalanceResponseEvent extends ProductEvent {
    String getStatus();
    void setStatus(String status);

    String getErrorCode();
    void setErrorCode(String errorCode);

    String getReason();
    void setReason(String reason);

    Double getBalance();
    void setBalance(Double balance);

    String getMetroCard();
    void setMetroCard(String metroCard);
}
