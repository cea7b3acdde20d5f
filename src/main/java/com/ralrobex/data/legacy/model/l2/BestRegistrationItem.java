/*
 * Extends the parcelable Item with nine extra registration strings so a registration entry can
 * travel in an Android Parcel or be built from a domain item. Both the parcel path and the
 * domain-copy path first hand off to Item, which handles the shared fields, and then handle the
 * nine strings themselves. writeToParcel and the Parcel constructor must keep those strings in the
 * same order.
 */
package com.ralrobex.data.legacy.model.l2;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.domain.payment.common.ItemType;

import java.util.ArrayList;
import java.util.List;

public class BestRegistrationItem extends Item implements Parcelable {
    public BestRegistrationItem(PaymentAction paymentAction, String primaryValue, String secondaryValue, ItemType itemType) {
        super(paymentAction, primaryValue, secondaryValue, itemType);
    }

    public BestRegistrationItem() {}

    /**
     * Wraps each domain item as a BestRegistrationItem, so every element also carries the
     * registration strings. A null list gives null and an empty list gives an empty ArrayList. The
     * result is typed as the legacy Item list, the same type Item.castReverse returns.
     */
    public static List<Item> castReverse(List<com.ralrobex.domain.payment.l2.Item> list) {
        List<Item> result;
        if (list == null) {
            result = null;
        } else {
            result = new ArrayList<>();
            for (com.ralrobex.domain.payment.l2.Item item : list) {
                result.add(new BestRegistrationItem(item));
            }
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Item's fields are written first, so the Parcel constructor must call super(parcel)
        // before it reads these nine strings, in this exact order. Swapping two writes would
        // silently move values between fields.
        super.writeToParcel(parcel, flags);
        parcel.writeString(getFirstName());
        parcel.writeString(getLastName());
        parcel.writeString(getDob());
        parcel.writeString(getMobile());
        parcel.writeString(getMiddleName());
        parcel.writeString(getProfileImage());
        parcel.writeString(getCreationDate());
        parcel.writeString(getEmail());
        parcel.writeString(getGender());
    }

    public BestRegistrationItem(com.ralrobex.domain.payment.l2.Item item) {
        // super(item) copies only the Item fields, so the registration strings are copied here one
        // by one.
        super(item);
        setFirstName(item.getFirstName());
        setLastName(item.getLastName());
        setDob(item.getDob());
        setMobile(item.getMobile());
        setMiddleName(item.getMiddleName());
        setProfileImage(item.getProfileImage());
        setCreationDate(item.getCreationDate());
        setEmail(item.getEmail());
        setGender(item.getGender());
    }

    public BestRegistrationItem(Parcel parcel) {
        super(parcel);
        setFirstName(parcel.readString());
        setLastName(parcel.readString());
        setDob(parcel.readString());
        setMobile(parcel.readString());
        setMiddleName(parcel.readString());
        setProfileImage(parcel.readString());
        setCreationDate(parcel.readString());
        setEmail(parcel.readString());
        setGender(parcel.readString());
    }

    /**
     * Android finds this field by name when it unparcels. Declaring it here means a parcel written
     * by this class is rebuilt as a BestRegistrationItem rather than through Item.CREATOR as a
     * plain Item.
     */
    public static final Parcelable.Creator<BestRegistrationItem> CREATOR = new Parcelable.Creator<BestRegistrationItem>() {
        @Override
        public BestRegistrationItem createFromParcel(Parcel parcel) {
            return new BestRegistrationItem(parcel);
        }

        @Override
        public BestRegistrationItem[] newArray(int size) {
            return new BestRegistrationItem[size];
        }
    };
}
