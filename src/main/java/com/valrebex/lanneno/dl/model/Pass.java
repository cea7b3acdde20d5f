/*
 * A base pass record holding an owner, number, price, type, creation and expiry times, and an
 * attached Tokens from this same package, which exists only as a Parcelable. Its sole constructor
 * is protected and takes a Parcel, so instances come from CREATOR or from a subclass such as
 * StoreValuePass. writeToParcel and the Parcel constructor share one field order, and subclasses
 * append their own fields after it.
 */
package com.valrebex.lanneno.dl.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.data.legacy.model.l0.User;

public class Pass implements Parcelable {
    private User userInfo;
    private String passNum;
    private long passPrice;
    private TripInfo.ItemSubType passType;
    private long creationDate;
    private long expiryDate;
    // the legacy model's Tokens, not the one in this package
    private com.valrebex.lanneno.dl.model.Tokens tokens;

    @Override
    public String toString() {
        return "Pass{" +
                "userInfo=" + userInfo +
                ", passNum='" + passNum + '\'' +
                ", passPrice=" + passPrice +
                ", passType=" + passType +
                ", creationDate=" + creationDate +
                ", expiryDate=" + expiryDate +
                '}';
    }

    /**
     * User and pass type go through readValue with their class loaders; tokens is read last as a
     * nested parcelable, matching the final writeParcelable.
     */
    protected Pass(Parcel in) {
        userInfo = (User) in.readValue(User.class.getClassLoader());
        passNum = in.readString();
        passPrice = in.readLong();
        passType = (TripInfo.ItemSubType) in.readValue(TripInfo.ItemSubType.class.getClassLoader());
        creationDate = in.readLong();
        expiryDate = in.readLong();
        tokens = in.readParcelable(com.valrebex.lanneno.dl.model.Tokens.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(userInfo);
        dest.writeString(passNum);
        dest.writeLong(passPrice);
        dest.writeValue(passType);
        dest.writeLong(creationDate);
        dest.writeLong(expiryDate);
        // This must stay the last write because StoreValuePass appends its balance right after
        // this method returns.
        dest.writeParcelable(tokens, flags);
    }

    public static final Parcelable.Creator<Pass> CREATOR = new Parcelable.Creator<Pass>() {
        @Override
        public Pass createFromParcel(Parcel source) {
            return new Pass(source);
        }

        @Override
        public Pass[] newArray(int size) {
            return new Pass[size];
        }
    };
}
