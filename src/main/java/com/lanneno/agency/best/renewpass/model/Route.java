package com.lanneno.agency.best.renewpass.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Part of the pass details payload that Gson fills and the models carry as a Parcelable.
 */
public class Route implements Parcelable {

    public Route() {
    }

    protected Route(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<Route> CREATOR = new Creator<Route>() {
        @Override
        public Route createFromParcel(Parcel source) {
            return new Route(source);
        }

        @Override
        public Route[] newArray(int size) {
            return new Route[size];
        }
    };
}
