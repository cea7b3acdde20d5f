/*
 * Lets an ErrorInfo carrying an error code text be passed through a Parcel. Only errorCodeText is
 * written and read back, so that is the only state that crosses the parcel.
 */
package com.lanneno.paymentflow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.domain.model.ErrorInfo;

public class ParcelableError extends ErrorInfo implements Parcelable {

    public static final Creator<ParcelableError> CREATOR = new Creator<ParcelableError>() {
        @Override
        public ParcelableError createFromParcel(Parcel in) {
            return new ParcelableError(in);
        }

        @Override
        public ParcelableError[] newArray(int size) {
            return new ParcelableError[size];
        }
    };

    public ParcelableError(String errorCodeText) {
        this.errorCodeText = errorCodeText;
    }

    protected ParcelableError(Parcel in) {
        // Must read in the same order writeToParcel writes, which here is the single string.
        this.errorCodeText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorCodeText);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
