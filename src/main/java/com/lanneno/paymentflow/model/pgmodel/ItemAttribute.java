/*
 * Carries four pass attributes as strings: concession, pass category, validity and discount. It
 * parcels them in the order they are declared, and CREATOR rebuilds them in that same order. Item
 * holds fields with the same four names.
 */
package com.lanneno.paymentflow.model.pgmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemAttribute implements Parcelable {

    /**
     * None of the four has any format check. Here validity is text, unlike Item's integer
     * validityInDays.
     */
    private String concession,passCategory,validity,discount;

    public String getConcession() {
        return concession;
    }
    @Override
    public String toString() {
        return "ItemAttribute{" +
                "concession='" + concession + '\'' +
                ", passCategory='" + passCategory + '\'' +
                ", validity='" + validity + '\'' +
                ", discount='" + discount + '\'' +
                '}';
    }

    public void setConcession(String concession) {
        this.concession = concession;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPassCategory() {
        return passCategory;
    }

    public void setPassCategory(String passCategory) {
        this.passCategory = passCategory;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four values are strings, so swapping two writes would swap two values with no error.
        // The Parcel constructor must read in this same order.
        dest.writeString(this.concession);
        dest.writeString(this.passCategory);
        dest.writeString(this.validity);
        dest.writeString(this.discount);
    }

    public ItemAttribute() {
    }

    /**
     * Reads concession, passCategory, validity and discount in the order writeToParcel wrote them.
     */
    protected ItemAttribute(Parcel in) {
        this.concession = in.readString();
        this.passCategory = in.readString();
        this.validity = in.readString();
        this.discount = in.readString();
    }

    public static final Creator<ItemAttribute> CREATOR = new Creator<ItemAttribute>() {
        @Override
        public ItemAttribute createFromParcel(Parcel source) {
            return new ItemAttribute(source);
        }

        @Override
        public ItemAttribute[] newArray(int size) {
            return new ItemAttribute[size];
        }
    };
}
