/*
 * Carries one place of a planned journey through a Parcel: four text fields written and read back
 * in the same fixed order, rebuilt by CREATOR.
 */
package com.lanneno.model;

import android.os.Parcel;
import android.os.Parcelable;


/**
 * A point of a planned journey: a position ("lat"/"lon" as text) and, for a stop, its name and id.
 */
public class Point implements Parcelable {

    /**
     * Coordinates stay text as received; callers must parse them, and a missing or non-numeric
     * value is not caught here.
     */
    private String lat;
    private String lon;
    private String name;
    /**
     * Name and stop id may be null for a point that is not a stop; writeString and readString
     * carry null through unchanged.
     */
    private String stopid;

    public Point() {
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStopid() {
        return stopid;
    }

    public void setStopid(String stopid) {
        this.stopid = stopid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field.
        dest.writeString(lat);
        dest.writeString(lon);
        dest.writeString(name);
        dest.writeString(stopid);
    }

    protected Point(Parcel in) {
        lat = in.readString();
        lon = in.readString();
        name = in.readString();
        stopid = in.readString();
    }

    public static final Parcelable.Creator<Point> CREATOR = new Parcelable.Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel in) {
            return new Point(in);
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }
    };
}
