/*
 * Payment request properties for vendor, saved card, method, amount, promo code and RCash;
 * SavedCard, Amount and RCash are primitives, so each getter must follow its setter.
 */
package com.lanneno.event.v2;

public interface PaymentRequestEvent extends ProductEvent {

    String getPaymentVendor();
    void setPaymentVendor(String paymentVendor);

    boolean getSavedCard();
    void setSavedCard(boolean savedCard);

    String getPaymentMethod();
    void setPaymentMethod(String paymentMethod);

    double getAmount();
    void setAmount(double amount);

    String getPromoCode();
    void setPromoCode(String promoCode);

    double getRCash();

    void setRCash(double rCash);
}
