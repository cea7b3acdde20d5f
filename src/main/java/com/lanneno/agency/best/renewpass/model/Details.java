package com.lanneno.agency.best.renewpass.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Part of the pass details payload that Gson fills and the models carry as a Parcelable.
 */
public class Details implements Parcelable {

    public Details() {
    }

    protected Details(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Details> CREATOR = new Creator<Details>() {
        @Override
        public Details createFromParcel(Parcel source) {
            return new Details(source);
        }

        @Override
        public Details[] newArray(int size) {
            return new Details[size];
        }
    };
}
