package com.ralrobex.data.legacy.model.l0;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The parcelable form of an item's holder, as the other data-layer models carry it between screens.
 */
public class User extends com.ralrobex.domain.payment.l0.User implements Parcelable {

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

    /** A copy of the domain holder; a null one leaves every field unset. */
    public User(com.ralrobex.domain.payment.l0.User user) {
        if (user != null) {
            setName(user.getName());
            setDob(user.getDob());
            setGender(user.getGender());
            setUserImage(user.getUserImage());
            setType(user.getType());
        }
    }

    protected User(Parcel in) {
        setName(in.readString());
        setDob(in.readString());
        setGender(in.readString());
        setUserImage(in.readString());
        setType(in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getName());
        dest.writeString(getDob());
        dest.writeString(getGender());
        dest.writeString(getUserImage());
        dest.writeString(getType());
    }
}
