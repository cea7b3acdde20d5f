package com.lanneno.paymentflow.userprofile.myprofile.model;

/**
 * A card or pass registered to the user's profile, as the profile answer lists it: its number,
 * company, type, balance and creation date, and the holder's details.
 */
public class CustomerCards {

    private String cardNo;
    private String company;
    private String type;
    private String cardBalance;
    private String cardImage;
    private String creationDate;
    private String firstName;
    private String lastName;
    private String dateOfBirth;
    private String gender;
    /** The pass's booking, with its tokens, when the card is a metro pass. */
    private com.ralrobex.data.legacy.model.l3.BookingDetails booking;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCardBalance() {
        return cardBalance;
    }

    public void setCardBalance(String cardBalance) {
        this.cardBalance = cardBalance;
    }

    public String getCardImage() {
        return cardImage;
    }

    public void setCardImage(String cardImage) {
        this.cardImage = cardImage;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getGender() {
        return gender;
    }

    public com.ralrobex.data.legacy.model.l3.BookingDetails getBooking() {
        return booking;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
