/*
 * Carries the signed-in user's profile between screens. Plain getters and setters hold the fields,
 * getCapitalizedFullName builds a display name from the first and last name, and the Parcelable
 * methods write and read a fixed sequence of fields. The Parcel constructor must read in exactly
 * the order writeToParcel writes. Neither list is written, so a copy rebuilt from a parcel has
 * both lists null.
 */
package com.lanneno.paymentflow.userprofile.myprofile.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * The signed-in user's profile: name, contact, date of birth, gender, photo and the cards
 * registered to them. Parcelable, so a screen can hand it to the next.
 */
public class UserProfileInfo implements Parcelable {

    private String firstName;
    private String lastName;
    private String email;
    private String mobile;
    private String dateOfBirth;
    private String gender;
    private String imagePath;
    private List<CustomerCards> customerCardsList;
    /**
     * A name kept apart from firstName and lastName; getCapitalizedFullName does not read it.
     */
    private String name;
    /**
     * Zero until set; it goes through the parcel as a long.
     */
    private long customerId;
    /** Bookings whose tickets or passes are still active, as the profile answer lists them. */
    private List<com.ralrobex.data.legacy.model.l3.BookingDetails> activeTicketsList;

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

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public List<CustomerCards> getCustomerCardsList() {
        return customerCardsList;
    }

    public void setCustomerCardsList(List<CustomerCards> customerCardsList) {
        this.customerCardsList = customerCardsList;
    }

    public UserProfileInfo() {
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<com.ralrobex.data.legacy.model.l3.BookingDetails> getActiveTicketsList() {
        return activeTicketsList;
    }

    public void setActiveTicketsList(List<com.ralrobex.data.legacy.model.l3.BookingDetails> activeTicketsList) {
        this.activeTicketsList = activeTicketsList;
    }

    /** First and last name, each word starting with a capital: "ravi kumar" gives "Ravi Kumar". */
    public String getCapitalizedFullName() {
        // Null parts count as empty and the joined text is trimmed, so null and "kumar" give
        // "kumar", and two nulls give the empty string.
        String full = ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim();
        StringBuilder sb = new StringBuilder();
        // Splitting on runs of whitespace collapses repeated spaces: "ravi  KUMAR" splits into
        // "ravi" and "KUMAR", which become "Ravi Kumar".
        for (String word : full.split("\\s+")) {
            // An empty full name splits into one empty string, which is skipped here so charAt(0)
            // is never called on it; the result is then the empty string.
            if (word.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // The first character is upper-cased and the rest lower-cased, so "McDONALD" becomes
            // "Mcdonald".
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1).toLowerCase());
        }
        return sb.toString();
    }

    /**
     * Reads in the same order writeToParcel writes. A new field has to go at the same position in
     * both, or every later value lands in the wrong field.
     */
    protected UserProfileInfo(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        mobile = in.readString();
        dateOfBirth = in.readString();
        gender = in.readString();
        imagePath = in.readString();
        name = in.readString();
        customerId = in.readLong();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /** The user's own fields; the card list stays with the profile answer. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(email);
        dest.writeString(mobile);
        dest.writeString(dateOfBirth);
        dest.writeString(gender);
        dest.writeString(imagePath);
        dest.writeString(name);
        dest.writeLong(customerId);
    }

    /**
     * Android finds this field by name to rebuild the object through the Parcel constructor;
     * newArray gives arrays of the right type.
     */
    public static final Parcelable.Creator<UserProfileInfo> CREATOR = new Parcelable.Creator<UserProfileInfo>() {
        @Override
        public UserProfileInfo createFromParcel(Parcel in) {
            return new UserProfileInfo(in);
        }

        @Override
        public UserProfileInfo[] newArray(int size) {
            return new UserProfileInfo[size];
        }
    };
}
