/*
 * A list of Double values that can itself be written to a Parcel, so NewsFeedEntry can send
 * GeoLocation as a typed list of these. writeToParcel writes the whole list with writeList, and
 * the Parcel constructor reads it back into the new, empty instance.
 */
package com.garrerel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ParcelableArrayList extends ArrayList<Double> implements
		Parcelable {

	private static final long serialVersionUID = 1L;

	public ParcelableArrayList() {
		super();
	}

	// Parcelling part
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeList(this);
    }

    public static final Parcelable.Creator<ParcelableArrayList> CREATOR
            = new Parcelable.Creator<ParcelableArrayList>() {
        public ParcelableArrayList createFromParcel(Parcel in) {
            return new ParcelableArrayList(in);
        }

        public ParcelableArrayList[] newArray(int size) {
            return new ParcelableArrayList[size];
        }
    };

    protected ParcelableArrayList(Parcel in) {
        super();
        in.readList(this, Double.class.getClassLoader());
    }
}
