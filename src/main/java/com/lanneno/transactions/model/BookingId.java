/*
 * Holds one booking number that Gson fills from the JSON key Booking_No, and that can be passed
 * between Android components as a Parcelable. writeToParcel writes the single string and the
 * Parcel constructor reads it back in the same order, so both must change together if fields are
 * added. CREATOR lets the platform rebuild single instances and arrays from a Parcel.
 */
package com.lanneno.transactions.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BookingId implements Parcelable {

    @SerializedName("Booking_No")
    private String bookingId;

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bookingId);
    }

    public BookingId() {
    }

    protected BookingId(Parcel in) {
        this.bookingId = in.readString();
    }

    public static final Parcelable.Creator<BookingId> CREATOR = new Parcelable.Creator<BookingId>() {
        @Override
        public BookingId createFromParcel(Parcel source) {
            return new BookingId(source);
        }

        @Override
        public BookingId[] newArray(int size) {
            return new BookingId[size];
        }
    };

    @Override
    public String toString() {
        return "BookingId{" +
                "bookingId='" + bookingId + '\'' +
                '}';
    }
}
