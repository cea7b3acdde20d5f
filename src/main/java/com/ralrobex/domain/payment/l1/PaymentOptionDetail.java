/*
 * Carries the details the server gives for one payment option; apart from setBalance, every field
 * is read-only here, so its values must be filled by something outside this class, and each getter
 * returns its field unchanged.
 */
package com.ralrobex.domain.payment.l1;

import com.lanneno.paymentflow.model.pgmodel.CardData;
import com.ralrobex.domain.payment.l0.BankData;

import java.util.List;

/** What the server reports for one payment option: wallet balance and login, cards and banks. */
public class PaymentOptionDetail {
    private float balance;
    private String walletEmail;
    private String authToken;
    private String issuerCode;
    /**
     * Starts true, so a detail that never sets this field reads as eligible.
     */
    private boolean userEligibility = true;
    private String expiryDate;
    /**
     * These lists stay null until filled, so callers must check for null before looping.
     */
    private List<String> creditCards;
    private List<String> debitCards;
    private List<BankData> banks;
    private List<CardData> savedCards;

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public String getWalletEmail() {
        return walletEmail;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getIssuerCode() {
        return issuerCode;
    }

    public boolean isUserEligibility() {
        return userEligibility;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public List<String> getCreditCards() {
        return creditCards;
    }

    public List<String> getDebitCards() {
        return debitCards;
    }

    public List<BankData> getBanks() {
        return banks;
    }

    public List<CardData> getSavedCards() {
        return savedCards;
    }
}
