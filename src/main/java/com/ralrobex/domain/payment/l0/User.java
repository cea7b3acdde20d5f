/*
 * A plain holder of five text fields for an item's holder. The parcelable data-layer User extends
 * it and copies and parcels these fields through the public accessors, so a new field has to be
 * added there as well.
 */
package com.ralrobex.domain.payment.l0;

/**
 * The holder of a pass or ticket item: name, date of birth, gender, photo and fare type.
 */
public class User {

    private String name;
    private String dob;
    private String gender;
    private String userImage;
    /**
     * The fare type is free text and stays null until set.
     */
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
