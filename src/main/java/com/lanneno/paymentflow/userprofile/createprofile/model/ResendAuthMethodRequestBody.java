package com.lanneno.paymentflow.userprofile.createprofile.model;

/** Asks the server to send the sign-up code again, by the given method, to the user's email or number. */
public class ResendAuthMethodRequestBody {
    private String contactEmail;
    private String contactNumber;
    private String method;

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
