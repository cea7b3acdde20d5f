/*
 * Parcelable form of the domain CustomerCards, holding thirteen string fields about a card and its
 * holder. The CREATOR builds instances inline through the no-argument constructor instead of a
 * Parcel constructor, reading the fields in the order writeToParcel writes them; cast widens a
 * list to the domain type and the copy constructor copies from a domain object.
 */
package com.ralrobex.data.legacy.model.l0;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CustomerCards extends com.ralrobex.domain.payment.l0.CustomerCards implements Parcelable {

    public static final Creator<CustomerCards> CREATOR = new Creator<CustomerCards>() {
        @Override
        public CustomerCards createFromParcel(Parcel in) {
            // The read order from card image through status mirrors writeToParcel line by line;
            // inserting a field on one side only would shift every later value.
            CustomerCards cards = new CustomerCards();
            cards.setCardImage(in.readString());
            cards.setLastName(in.readString());
            cards.setAgency(in.readString());
            cards.setGender(in.readString());
            cards.setCity(in.readString());
            cards.setMobile(in.readString());
            cards.setFirstName(in.readString());
            cards.setDob(in.readString());
            cards.setCardId(in.readString());
            cards.setMiddleName(in.readString());
            cards.setExpiry(in.readString());
            cards.setEmail(in.readString());
            cards.setStatus(in.readString());
            return cards;
        }

        @Override
        public CustomerCards[] newArray(int size) {
            return new CustomerCards[size];
        }
    };

    /**
     * Takes an ArrayList rather than a List and has no null check, so a null list throws
     * NullPointerException; elements are shared, not copied.
     */
    public static List<com.ralrobex.domain.payment.l0.CustomerCards> cast(ArrayList<CustomerCards> data) {
        List<com.ralrobex.domain.payment.l0.CustomerCards> list = new ArrayList<com.ralrobex.domain.payment.l0.CustomerCards>();

        for (com.ralrobex.domain.payment.l0.CustomerCards i : data) {
            list.add(i);
        }

        return list;
    }

    public CustomerCards() {

    }

    /**
     * Copies all thirteen fields; a null argument throws NullPointerException.
     */
    public CustomerCards(com.ralrobex.domain.payment.l0.CustomerCards obj) {
        setCardImage(obj.getCardImage());
        setLastName(obj.getLastName());
        setAgency(obj.getAgency());
        setGender(obj.getGender());
        setCity(obj.getCity());
        setMobile(obj.getMobile());
        setFirstName(obj.getFirstName());
        setDob(obj.getDob());
        setCardId(obj.getCardId());
        setMiddleName(obj.getMiddleName());
        setExpiry(obj.getExpiry());
        setEmail(obj.getEmail());
        setStatus(obj.getStatus());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getCardImage());
        dest.writeString(getLastName());
        dest.writeString(getAgency());
        dest.writeString(getGender());
        dest.writeString(getCity());
        dest.writeString(getMobile());
        dest.writeString(getFirstName());
        dest.writeString(getDob());
        dest.writeString(getCardId());
        dest.writeString(getMiddleName());
        dest.writeString(getExpiry());
        dest.writeString(getEmail());
        dest.writeString(getStatus());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
