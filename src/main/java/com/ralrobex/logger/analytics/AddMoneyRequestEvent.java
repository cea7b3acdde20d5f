/*
 * Declares add-money request properties, keyed by method name minus get or set; read getAmount and
 * getSavedCard only after setting them.
 */
package com.ralrobex.logger.analytics;

public interface AddMoneyRequestEvent extends ProductEvent {

    String getBank();
    double getAmount();
    String getPaymentMethod();
    String getCardType();
    boolean getSavedCard();

    void setBank(String bank);
    void setAmount(double amount);
    void setPaymentMethod(String paymentMethod);
    void setCardType(String cardType);
    void setSavedCard(boolean isSavedCard);
}
