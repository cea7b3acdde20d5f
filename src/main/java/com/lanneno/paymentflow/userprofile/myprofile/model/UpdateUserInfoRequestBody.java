package com.lanneno.paymentflow.userprofile.myprofile.model;

/** The name and email the user changed on the edit-profile screen. */
public class UpdateUserInfoRequestBody {
    private String contactEmail;
    private String userName;

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
