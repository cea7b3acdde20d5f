/*
 * Extends Pass with a stored balance, which is parcelled after all of the parent's fields.
 */
package com.valrebex.lanneno.dl.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreValuePass extends Pass {
    private long passBalance;

    @Override
    public String toString() {
        // Prints only the balance, not the inherited Pass fields.
        return "StoreValuePass{" +
                "passBalance=" + passBalance +
                '}';
    }

    protected StoreValuePass(Parcel in) {
        // super(in) consumes every Pass field, which leaves the Parcel positioned at the balance
        // that writeToParcel appends last.
        super(in);
        passBalance = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(passBalance);
    }

    /**
     * This class needs its own CREATOR because Pass.CREATOR would build a plain Pass and leave the
     * balance unread.
     */
    public static final Parcelable.Creator<StoreValuePass> CREATOR = new Parcelable.Creator<StoreValuePass>() {
        @Override
        public StoreValuePass createFromParcel(Parcel source) {
            return new StoreValuePass(source);
        }

        @Override
        public StoreValuePass[] newArray(int size) {
            return new StoreValuePass[size];
        }
    };
}
