package com.lanneno.agency.best.renewpass.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Part of the pass details payload that Gson fills and the models carry as a Parcelable.
 */
public class User implements Parcelable {

    public User() {
    }

    protected User(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
