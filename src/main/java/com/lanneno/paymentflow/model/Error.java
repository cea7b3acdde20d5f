/*
 * Holds the error code text of a failed API response and moves it through a parcel as one string.
 */
package com.lanneno.paymentflow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class contains data for api error response
 */
public class Error implements Parcelable {

    private String errorCodeText;

    /**
     * This is the only declared constructor, and it is protected, so there is no public
     * no-argument constructor. Outside this package and its subclasses, instances come from
     * CREATOR; a null string round-trips as null.
     */
    protected Error(Parcel in) {
        errorCodeText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorCodeText);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public String getErrorCodeText() {
        return errorCodeText;
    }

    public void setErrorCodeText(String errorCodeText) {
        this.errorCodeText = errorCodeText;
    }

    public static final Creator<Error> CREATOR = new Creator<Error>() {
        @Override
        public Error createFromParcel(Parcel in) {
            return new Error(in);
        }

        @Override
        public Error[] newArray(int size) {
            return new Error[size];
        }
    };
}
