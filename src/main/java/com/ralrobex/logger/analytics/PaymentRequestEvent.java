/*
 * Declares payment-request properties; getAmount, getRCash and getSavedCard return primitives and
 * throw NullPointerException through the proxy until set.
 */
package com.ralrobex.logger.analytics;

public interface PaymentRequestEvent extends ProductEvent {

    void setAmount(double d);
    void setPromoCode(String promoCode);
    void setPaymentMethod(String method);
    void setPaymentVendor(String paymentVendor);

    void setRCash(double d);
    void setSavedCard(boolean b);

    double getAmount();
    double getRCash();
    String getPromoCode();
    String getPaymentMethod();
    String getPaymentVendor();
    boolean getSavedCard();


}
