package com.lanneno.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The QR code a transaction carries. The app only hands it along with its transaction, so it keeps
 * no fields of its own.
 */
public class QrCode implements Parcelable {

    public QrCode() {
    }

    protected QrCode(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<QrCode> CREATOR = new Parcelable.Creator<QrCode>() {
        @Override
        public QrCode createFromParcel(Parcel in) {
            return new QrCode(in);
        }

        @Override
        public QrCode[] newArray(int size) {
            return new QrCode[size];
        }
    };
}
