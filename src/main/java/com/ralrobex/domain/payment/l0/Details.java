/*
 * A plain carrier of eight text fields describing how a payment is made. Each private field has a
 * plain getter and setter with no checks, and unset fields stay null.
 */
package com.ralrobex.domain.payment.l0;

/**
 * How a payment is made: the saved card's token or the bank's issuer code, card expiry and CVV,
 * and the payer's e-mail and mobile.
 */
public class Details {

    /**
     * The token and the issuer code are independent fields, and nothing here stops both or neither
     * from being set.
     */
    private String token;
    private String issuerCode;
    private String cardExpiry;
    /**
     * The CVV is held as text, so leading zeros survive, as they would not in an int.
     */
    private String cvv;
    private String email;
    private String mobile;
    /**
     * The masked number and card type sit alongside the token, and none of them is derived from
     * another here.
     */
    private String cardMaskedNumber;
    private String cardType;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIssuerCode() {
        return issuerCode;
    }

    public void setIssuerCode(String issuerCode) {
        this.issuerCode = issuerCode;
    }

    public String getCardExpiry() {
        return cardExpiry;
    }

    public void setCardExpiry(String cardExpiry) {
        this.cardExpiry = cardExpiry;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCardMaskedNumber() {
        return cardMaskedNumber;
    }

    public void setCardMaskedNumber(String cardMaskedNumber) {
        this.cardMaskedNumber = cardMaskedNumber;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
