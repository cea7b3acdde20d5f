/*
 * Mutable holder for a user's wallet figures: wallet balance, minimum balance, unpaid amount and
 * last transaction amount, all kept as strings, plus a paid flag. The accessors store and return
 * values without parsing or checks, so turning them into numbers is up to the caller. Unset
 * strings stay null and isPaid starts false.
 */
package com.lanneno.agency.nmmt.model;

public class UserBalanceInfo {
    String customerWalletBalance;
    String minbalance;   // minimum condition-of money that can be used as wallet balance
    String unpaidAmount;
    String lastTransactionAmount;
    boolean isPaid;

    public String getLastTransactionAmount() {
        return lastTransactionAmount;
    }

    public void setLastTransactionAmount(String lastTransactionAmount) {
        this.lastTransactionAmount = lastTransactionAmount;
    }

    public String getUnpaidAmount() {
        return unpaidAmount;
    }

    public void setUnpaidAmount(String unpaidAmount) {
        this.unpaidAmount = unpaidAmount;
    }

    public String getMinbalance() {
        return minbalance;
    }

    public void setMinbalance(String minbalance) {
        this.minbalance = minbalance;
    }

    public String getCustomerWalletBalance() {
        return customerWalletBalance;
    }

    public void setCustomerWalletBalance(String customerWalletBalance) {
        this.customerWalletBalance = customerWalletBalance;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }
}
