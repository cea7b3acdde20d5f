/*
 * Plain latitude and longitude pair that can travel through Android Parcels and Java serialization
 * and convert to the Maps LatLng type; both coordinates default to 0.0.
 */
package com.garrerel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

/**
 * This class represents the latitude and longitude of a geographic location.
 *
 */
public class TrfLatLng implements Parcelable, Serializable{

    private static final long serialVersionUID = 1L;
    public double lat = 0.0;
    public double lng = 0.0;

    public TrfLatLng() {
        super();
    }

    public TrfLatLng(double latitude, double longitude) {
        super();
        this.lat = latitude;
        this.lng = longitude;
    }

    /**
     * Reads lat then lng, the order writeToParcel writes them; changing either side alone would
     * swap the coordinates.
     */
    protected TrfLatLng(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
    }

    public static final Creator<TrfLatLng> CREATOR = new Creator<TrfLatLng>() {
        @Override
        public TrfLatLng createFromParcel(Parcel in) {
            return new TrfLatLng(in);
        }

        @Override
        public TrfLatLng[] newArray(int size) {
            return new TrfLatLng[size];
        }
    };

    @Override
    public String toString() {
        // Any negative coordinate gives an empty string, so (-33.9, 18.4) prints "" while (12.9,
        // 77.5) prints "12.9,77.5".
        return lat>= 0 && lng >=0?lat+","+lng:"";
    }

    public LatLng toLatLng(){
        // Returns null under the same rule as toString, so callers get null for any point with a
        // negative latitude or longitude.
        return lat>=0 && lng >=0? new LatLng(lat,lng):null;
    }

    public boolean isEmpty(){
        if(lat==0.0 && lng==0.0){
            return true;
        }
        return false;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }
}
