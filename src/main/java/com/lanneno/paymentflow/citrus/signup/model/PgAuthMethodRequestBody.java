/*
 * Plain mutable holder for the fields of a payment-gateway authentication request: an account
 * email, a separate wallet email and mobile number, the gateway identifier, a display name and a
 * referral code. Every field starts null and changes only through its setter, so callers fill in
 * whichever subset the request needs.
 */
package com.lanneno.paymentflow.citrus.signup.model;

public class PgAuthMethodRequestBody {
    private String email;
    private String walletEmail;
    private String walletMobile;
    private String paymentGateway;
    private String name;
    /**
     * Spelled all lowercase, unlike the other fields, and its getReferralcode and setReferralcode
     * pair keeps that same spelling.
     */
    private String referralcode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReferralcode() {
        return referralcode;
    }

    public void setReferralcode(String referralcode) {
        this.referralcode = referralcode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWalletEmail() {
        return walletEmail;
    }

    public void setWalletEmail(String walletEmail) {
        this.walletEmail = walletEmail;
    }

    public String getWalletMobile() {
        return walletMobile;
    }

    public void setWalletMobile(String walletMobile) {
        this.walletMobile = walletMobile;
    }

    public String getPaymentGateway() {
        return paymentGateway;
    }

    public void setPaymentGateway(String paymentGateway) {
        this.paymentGateway = paymentGateway;
    }
}
