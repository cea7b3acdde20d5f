package com.lanneno.agency.best.renewpass.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Part of the pass details payload that Gson fills and the models carry as a Parcelable.
 */
public class Validity implements Parcelable {

    public Validity() {
    }

    protected Validity(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Validity> CREATOR = new Creator<Validity>() {
        @Override
        public Validity createFromParcel(Parcel source) {
            return new Validity(source);
        }

        @Override
        public Validity[] newArray(int size) {
            return new Validity[size];
        }
    };
}
