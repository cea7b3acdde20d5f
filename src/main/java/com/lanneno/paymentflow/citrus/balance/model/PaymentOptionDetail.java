/*
 * Holds a wallet's balance, e-mail and auth token and carries them between Android components as a
 * Parcelable: writeToParcel writes the three values and CREATOR rebuilds an instance through the
 * protected Parcel constructor.
 */
package com.lanneno.paymentflow.citrus.balance.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A wallet payment option's details as the balance answer gives them: the balance, the wallet's
 * e-mail and its auth token.
 */
public class PaymentOptionDetail implements Parcelable {

    /**
     * A float, so an amount such as 0.1 is held only approximately.
     */
    private float balance;
    private String walletEmail;
    private String authToken;

    /**
     * Leaves balance at 0.0 and both strings null; nothing in this class sets them later.
     */
    public PaymentOptionDetail() {
    }

    /**
     * Reads in the order writeToParcel writes (float, string, string); changing either side alone
     * would put values into the wrong fields.
     */
    protected PaymentOptionDetail(Parcel in) {
        balance = in.readFloat();
        walletEmail = in.readString();
        authToken = in.readString();
    }

    public float getBalance() {
        return balance;
    }

    public String getWalletEmail() {
        return walletEmail;
    }

    public String getAuthToken() {
        return authToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(balance);
        dest.writeString(walletEmail);
        dest.writeString(authToken);
    }

    public static final Creator<PaymentOptionDetail> CREATOR = new Creator<PaymentOptionDetail>() {
        @Override
        public PaymentOptionDetail createFromParcel(Parcel in) {
            return new PaymentOptionDetail(in);
        }

        @Override
        public PaymentOptionDetail[] newArray(int size) {
            return new PaymentOptionDetail[size];
        }
    };
}
