/*
 * A plain data holder of thirteen text fields for a registered card and its holder. Each private
 * field has one getter and one setter that store and return the value unchanged, and every field
 * is null until set.
 */
package com.ralrobex.domain.payment.l0;

/**
 * A transit card registered to the customer, with the holder's details.
 */
public class CustomerCards {

    private String cardImage;
    private String lastName;
    /**
     * The agency is a plain string, not an agency type, so matching it to a known agency is left
     * to the reader.
     */
    private String agency;
    private String gender;
    private String city;
    private String mobile;
    /**
     * The name is held in three separate parts, and joining them is left to callers.
     */
    private String firstName;
    /**
     * The date of birth is kept as text in whatever form it arrives, and nothing here parses or
     * checks it.
     */
    private String dob;
    private String cardId;
    private String middleName;
    /**
     * The expiry is text too, so comparing it with the current date needs parsing outside this
     * class.
     */
    private String expiry;
    private String email;
    /**
     * The status is free text, and this class holds no list of valid states.
     */
    private String status;

    public String getCardImage() {
        return cardImage;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
