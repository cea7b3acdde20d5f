/*
 * Holds one journey leg's path as a single encoded string and carries it through an Android
 * Parcel: writeToParcel and the Parcel constructor move that one field, and CREATOR lets Parcel
 * rebuild the object.
 */
package com.lanneno.model;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * The path of a journey leg as an encoded polyline.
 */
public class LegGeometry implements Parcelable {

    /**
     * Kept exactly as received; nothing here decodes the polyline, and it may be null, which
     * writeString and readString carry through unchanged.
     */
    private String points;

    public LegGeometry() {
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(points);
    }

    protected LegGeometry(Parcel in) {
        points = in.readString();
    }

    public static final Parcelable.Creator<LegGeometry> CREATOR = new Parcelable.Creator<LegGeometry>() {
        @Override
        public LegGeometry createFromParcel(Parcel in) {
            return new LegGeometry(in);
        }

        @Override
        public LegGeometry[] newArray(int size) {
            return new LegGeometry[size];
        }
    };
}
