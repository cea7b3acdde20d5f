package com.lanneno.agency.best.renewpass.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Part of the pass details payload that Gson fills and the models carry as a Parcelable.
 */
public class CompanySignature implements Parcelable {

    public CompanySignature() {
    }

    protected CompanySignature(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<CompanySignature> CREATOR = new Creator<CompanySignature>() {
        @Override
        public CompanySignature createFromParcel(Parcel source) {
            return new CompanySignature(source);
        }

        @Override
        public CompanySignature[] newArray(int size) {
            return new CompanySignature[size];
        }
    };
}
