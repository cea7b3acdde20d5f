package com.lanneno.agency;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The holder of a payment-flow item; the same parcelable holder as
 * {@link com.ralrobex.data.legacy.model.l0.User}.
 */
public class User extends com.ralrobex.data.legacy.model.l0.User {

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public User() {
    }

    protected User(Parcel in) {
        super(in);
    }
}
