/*
 * Adds route details and a trip count to Pass and parcels them after the data Pass writes. The
 * Parcel constructor calls super(in) first and writeToParcel calls super.writeToParcel first, so
 * the two subclass fields come after the inherited data, in the same order on both sides. Changing
 * either order would misalign every later read.
 */
package com.valrebex.lanneno.dl.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.data.legacy.model.l0.RouteDetails;

/**
 * Consolidated class for holding trip pass information
 */

public class TripPass extends Pass implements Parcelable {
    private RouteDetails routeDetails;
    private int numTrips;

    @Override
    public String toString() {
        return "TripPass{" +
                "route=" + routeDetails +
                ", numTrips=" + numTrips +
                '}';
    }

    protected TripPass(Parcel in) {
        super(in);
        routeDetails = in.readParcelable(RouteDetails.class.getClassLoader());
        numTrips = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(routeDetails, flags);
        dest.writeInt(numTrips);
    }

    /**
     * Declared in this class so that Android rebuilds a TripPass, not a plain Pass, when it meets
     * this type in a parcel.
     */
    public static final Creator<TripPass> CREATOR = new Creator<TripPass>() {
        @Override
        public TripPass createFromParcel(Parcel in) {
            return new TripPass(in);
        }

        @Override
        public TripPass[] newArray(int size) {
            return new TripPass[size];
        }
    };
}
