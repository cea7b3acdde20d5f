/*
 * Payment options response; the primitive getters must follow their setters, since an unset key
 * returns null and unboxing it throws.
 */
package com.lanneno.event.v2;

public interface FetchPaymentOptionsResponseEvent extends ProductEvent {
    public String getStatus();

    public void setStatus(String status);

    public double getRCash();

    public void setRCash(double rCash);

    public int getBanks();

    public void setBanks(int banks);

    public int getSavedCards();

    public void setSavedCards(int savedCards);

    public double getCitrus();

    public void setCitrus(double citrus);

    /**
     * With no matching getter, the value still reaches toMap under FreeCharge.
     */
    public void setFreeCharge(double freeCharge);

    public String getErrorCode();

    public void setErrorCode(String errorCode);

    public String getReason();

    public void setReason(String reason);
}
