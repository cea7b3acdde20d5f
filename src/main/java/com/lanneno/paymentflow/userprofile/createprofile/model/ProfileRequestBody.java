package com.lanneno.paymentflow.userprofile.createprofile.model;

/** Creates the user's profile: who the user is, the code that proves it, and the wallet linked. */
public class ProfileRequestBody {
    private String name;
    private String contactEmail;
    private String contactNumber;
    private String deviceEmail;
    private String referralCode;
    private AuthData authData;
    private WalletInfo walletInfo;

    public void setName(String name) {
        this.name = name;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setDeviceEmail(String deviceEmail) {
        this.deviceEmail = deviceEmail;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setAuthData(AuthData authData) {
        this.authData = authData;
    }

    public void setWalletInfo(WalletInfo walletInfo) {
        this.walletInfo = walletInfo;
    }

    /** How the user proved the contact details (for example "OTP" and the code). */
    public class AuthData {
        private String method;
        private String data;

        public void setMethod(String method) {
            this.method = method;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    /** The wallet gateway the user signed in to, and what it handed back. */
    public class WalletInfo {
        private String paymentGateway;
        private String pgAuthData;

        public void setPaymentGateway(String paymentGateway) {
            this.paymentGateway = paymentGateway;
        }

        public void setPgAuthData(String pgAuthData) {
            this.pgAuthData = pgAuthData;
        }
    }
}
