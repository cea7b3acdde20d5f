/*
 * Pairs a location with one update for a route's timeline. It can be parcelled or serialized.
 * writeToParcel and the Parcel constructor both handle the location first and the update second,
 * and that order must match.
 */
package com.garrerel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TRFTimeLine implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Package-private, so classes in this package can read it without the getter.
	 */
	TrfLatLng location;
	public TRFTimeLineUpdate getSingleUpdate() {
		return singleUpdate;
	}

	public void setSingleUpdate(TRFTimeLineUpdate singleUpdate) {
		this.singleUpdate = singleUpdate;
	}

	TRFTimeLineUpdate singleUpdate;

	public TrfLatLng getLocation() {
		return location;
	}

	public void setLocation(TrfLatLng location) {
		this.location = location;
	}

	public TRFTimeLine() {
	}

	public static final Parcelable.Creator<TRFTimeLine> CREATOR = new Parcelable.Creator<TRFTimeLine>() {
        @Override
        public TRFTimeLine createFromParcel(Parcel in) {
            return new TRFTimeLine(in);
        }

        @Override
        public TRFTimeLine[] newArray(int size) {
            return new TRFTimeLine[size];
        }
    };

    protected TRFTimeLine(Parcel in) {
        location = (TrfLatLng) in.readValue(TrfLatLng.class.getClassLoader());
        // readValue gives back null for a null written by writeValue, so either field may be null.
        singleUpdate = (TRFTimeLineUpdate) in.readValue(TRFTimeLineUpdate.class.getClassLoader());
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(location);
		dest.writeValue(singleUpdate);
	}

}
