/*
 * Pairs an amount string with a currency code, fixed once built, and passes them between
 * components as a Parcelable whose Parcel constructor reads the two strings in the order
 * writeToParcel writes them.
 */
package com.lanneno.paymentflow.citrus.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/** An amount of money and its currency, as the gateway's request and response bodies carry it. */
public class Amount implements Parcelable {
    private static final String DEFAULT_CURRENCY = "INR";

    /**
     * Kept as a string, so no parsing or rounding happens here; the caller's text is carried as
     * given.
     */
    private final String value;
    private final String currency;

    /**
     * Without a currency the amount is taken as INR: new Amount("150") prints as "150 INR".
     */
    public Amount(String value) {
        this(value, DEFAULT_CURRENCY);
    }

    public Amount(String value, String currency) {
        this.value = value;
        this.currency = currency;
    }

    protected Amount(Parcel in) {
        value = in.readString();
        currency = in.readString();
    }

    public String getValue() {
        return value;
    }

    public String getCurrency() {
        return currency;
    }

    @Override
    public String toString() {
        // A null value or currency appears as the word null in the result.
        return value + " " + currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(currency);
    }

    public static final Creator<Amount> CREATOR = new Creator<Amount>() {
        @Override
        public Amount createFromParcel(Parcel in) {
            return new Amount(in);
        }

        @Override
        public Amount[] newArray(int size) {
            return new Amount[size];
        }
    };
}
