/*
 * Add-money request properties, stored by the proxy handler under the method name minus get or
 * set, such as Amount, SavedCard or Bank.
 */
package com.lanneno.event.v2;

public interface AddMoneyRequestEvent extends ProductEvent {
    double getAmount();
    void setAmount(double amount);

    String getPaymentMethod();
    void setPaymentMethod(String paymentMethod);

    boolean getSavedCard();
    void setSavedCard(boolean savedCard);

    String getBank();
    void setBank(String bank);

    String getCardType();
    void setCardType(String cardType);
}
