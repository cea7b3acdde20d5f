/*
 * Collects six strings through setters only; with no getters nothing in this class reads them
 * back, and any field left unset stays null.
 */
package com.lanneno.paymentflow.citrus.signup.model;

/** Signs a user in to a wallet gateway with the OTP or password the user entered. */
public class PgDoAuthRequestBody {
    private String paymentGateway;
    private String email;
    /**
     * OTP and password each have their own setter, and this class does not check which one, or
     * whether both, are set.
     */
    private String otp;
    private String password;
    private String pgPreAuthData;
    private String referralCode;

    public void setPaymentGateway(String paymentGateway) {
        this.paymentGateway = paymentGateway;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPgPreAuthData(String pgPreAuthData) {
        this.pgPreAuthData = pgPreAuthData;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }
}
