/*
 * Pass item that extends the shared Item type with three strings: validity, pass category and
 * concession. Item's getters and setters for these are overridden to use this class's own fields.
 * In the parcel, Item's data comes first through super, then the three strings in a fixed order,
 * and the Parcel constructor reads them back in that same order. Its CREATOR lets a list read with
 * readArrayList rebuild this subclass, not a plain Item, when this class was recorded.
 */
package com.lanneno.agency.best.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.data.legacy.model.l2.Item;

public class BestPPassDetailsResponseItem extends Item implements Parcelable {

    private String validity;

    private String passCategory;

    private String concession;

    /**
     * These overrides read and write only this class's fields, so the getters return what was set
     * here or read from a parcel.
     */
    @Override
    public String getValidity() {
        return validity;
    }

    @Override
    public void setValidity(String validity) {
        this.validity = validity;
    }

    @Override
    public String getPassCategory() {
        return passCategory;
    }

    @Override
    public void setPassCategory(String passCategory) {
        this.passCategory = passCategory;
    }

    @Override
    public String getConcession() {
        return concession;
    }

    @Override
    public void setConcession(String concession) {
        this.concession = concession;
    }

    /**
     * All three fields start as null; writeString and readString carry null through unchanged.
     */
    public BestPPassDetailsResponseItem() {
    }

    @Override
    public String toString() {
        return "BestPPassDetailsResponseItem{, validity='" + validity + '\'' +
                ", passCategory='" + passCategory + '\'' +
                ", concession='" + concession + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Item's fields must come first, because the Parcel constructor calls super(in) before it
        // reads the three strings.
        super.writeToParcel(dest, flags);
        dest.writeString(validity);
        dest.writeString(passCategory);
        dest.writeString(concession);
    }

    public static final Creator<BestPPassDetailsResponseItem> CREATOR = new Creator<BestPPassDetailsResponseItem>() {
        @Override
        public BestPPassDetailsResponseItem createFromParcel(Parcel in) {
            return new BestPPassDetailsResponseItem(in);
        }

        @Override
        public BestPPassDetailsResponseItem[] newArray(int size) {
            return new BestPPassDetailsResponseItem[size];
        }
    };

    /**
     * Reads the Item part, then validity, passCategory and concession, in the order writeToParcel
     * wrote them.
     */
    protected BestPPassDetailsResponseItem(Parcel in) {
        super(in);
        validity = in.readString();
        passCategory = in.readString();
        concession = in.readString();
    }
}
