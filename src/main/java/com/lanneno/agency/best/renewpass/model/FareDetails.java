package com.lanneno.agency.best.renewpass.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Part of the pass details payload that Gson fills and the models carry as a Parcelable.
 */
public class FareDetails implements Parcelable {

    public FareDetails() {
    }

    protected FareDetails(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<FareDetails> CREATOR = new Creator<FareDetails>() {
        @Override
        public FareDetails createFromParcel(Parcel source) {
            return new FareDetails(source);
        }

        @Override
        public FareDetails[] newArray(int size) {
            return new FareDetails[size];
        }
    };
}
