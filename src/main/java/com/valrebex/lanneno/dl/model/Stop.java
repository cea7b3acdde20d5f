/*
 * Models a bus stop for the IStop contract: names and area labels, coordinates, municipal-bounds
 * and stage flags, stage numbers and a distance in kms, all set and read through plain accessors.
 * It parcels itself field by field, and CREATOR rebuilds a Stop by reading the same thirteen
 * values in the same order that writeToParcel writes them. Identity is narrower than the data:
 * equals and hashCode look only at the stop id, name and alias. As a result, Stops that differ
 * only in position, area or stage data count as the same stop in sets and maps.
 */
package com.valrebex.lanneno.dl.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallevik.IStop;

public class Stop implements Parcelable, IStop {
    private String busStopsId;
    private String busStopName;
    private String aliasName;
    private String areaCode;
    private String areaName;
    private String areaAliasName;
    /**
     * Latitude and longitude are plain doubles; this class applies no range check, so the setters
     * accept any value.
     */
    private double latitude;
    private double longitude;
    private boolean inMunicipalBounds;
    private boolean stage;
    private int stageNumber;
    private int stageSeqNumber;
    private double kms;


    @Override
    public String getBusStopsId() {
        return busStopsId;
    }

    @Override
    public void setBusStopsId(String busStopsId) {
        this.busStopsId = busStopsId;
    }

    @Override
    public String getBusStopName() {
        return busStopName;
    }

    @Override
    public void setBusStopName(String busStopName) {
        this.busStopName = busStopName;
    }

    @Override
    public String getAliasName() {
        return aliasName;
    }

    @Override
    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    @Override
    public String getAreaCode() {
        return areaCode;
    }

    @Override
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    @Override
    public String getAreaName() {
        return areaName;
    }

    @Override
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public String getAreaAliasName() {
        return areaAliasName;
    }

    @Override
    public void setAreaAliasName(String areaAliasName) {
        this.areaAliasName = areaAliasName;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public boolean isInMunicipalBounds() {
        return inMunicipalBounds;
    }

    @Override
    public void setInMunicipalBounds(boolean inMunicipalBounds) {
        this.inMunicipalBounds = inMunicipalBounds;
    }

    @Override
    public boolean isStage() {
        return stage;
    }

    @Override
    public void setStage(boolean stage) {
        this.stage = stage;
    }

    @Override
    public int getStageNumber() {
        return stageNumber;
    }

    @Override
    public void setStageNumber(int stageNumber) {
        this.stageNumber = stageNumber;
    }

    @Override
    public int getStageSeqNumber() {
        return stageSeqNumber;
    }

    @Override
    public void setStageSeqNumber(int stageSeqNumber) {
        this.stageSeqNumber = stageSeqNumber;
    }

    @Override
    public double getKms() {
        return kms;
    }

    @Override
    public void setKms(double kms) {
        this.kms = kms;
    }

    @Override
    public String toString() {
        return "StopDataModel{" +
                "busStopsId='" + busStopsId + '\'' +
                ", busStopName='" + busStopName + '\'' +
                ", aliasName='" + aliasName + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", areaName='" + areaName + '\'' +
                ", areaAliasName='" + areaAliasName + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", inMunicipalBounds=" + inMunicipalBounds +
                ", isStage=" + stage +
                ", stageNumber=" + stageNumber +
                ", stageSeqNumber=" + stageSeqNumber +
                ", kms=" + kms +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.busStopsId);
        dest.writeString(this.busStopName);
        dest.writeString(this.aliasName);
        dest.writeString(this.areaCode);
        dest.writeString(this.areaName);
        dest.writeString(this.areaAliasName);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        // Booleans are stored as bytes, 1 for true and 0 for false; createFromParcel treats any
        // non-zero byte as true.
        dest.writeByte(this.inMunicipalBounds ? (byte) 1 : (byte) 0);
        dest.writeByte(this.stage ? (byte) 1 : (byte) 0);
        dest.writeInt(this.stageNumber);
        dest.writeInt(this.stageSeqNumber);
        dest.writeDouble(this.kms);
    }

    /**
     * The no-arg constructor leaves every string null, both flags false and every number 0 until
     * the setters or createFromParcel fill them.
     */
    public Stop() {
    }

    public static final Parcelable.Creator<Stop> CREATOR = new Parcelable.Creator<Stop>() {
        @Override
        public Stop createFromParcel(Parcel source) {
            // Fields are assigned straight after the no-arg constructor. Inserting, dropping or
            // reordering a field in writeToParcel without making the same change here shifts every
            // later read onto the wrong value.
            Stop stop = new Stop();
            stop.busStopsId = source.readString();
            stop.busStopName = source.readString();
            stop.aliasName = source.readString();
            stop.areaCode = source.readString();
            stop.areaName = source.readString();
            stop.areaAliasName = source.readString();
            stop.latitude = source.readDouble();
            stop.longitude = source.readDouble();
            stop.inMunicipalBounds = source.readByte() != 0;
            stop.stage = source.readByte() != 0;
            stop.stageNumber = source.readInt();
            stop.stageSeqNumber = source.readInt();
            stop.kms = source.readDouble();
            return stop;
        }

        @Override
        public Stop[] newArray(int size) {
            return new Stop[size];
        }
    };

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        // Using getClass rather than instanceof keeps equality symmetric, because an instance of a
        // subclass never equals a plain Stop.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Stop stop = (Stop) o;
        // busStopsId is dereferenced directly, so both equals and hashCode expect it to be set;
        // name and alias tolerate null, and two nulls count as equal. Example: two Stops with id
        // S1, a null name and alias Market are equal even if their latitudes differ.
        return busStopsId.equals(stop.busStopsId) &&
                (busStopName != null ? busStopName.equals(stop.busStopName)
                        : stop.busStopName == null) &&
                (aliasName != null ? aliasName.equals(stop.aliasName)
                        : stop.aliasName == null);
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals uses, so equal Stops share a hash. With an id
        // hash of h and a null name and alias, the result is 31 × (31 × h + 0) + 0 = 961 × h, in
        // int arithmetic that may wrap.
        int result = busStopsId.hashCode();
        result = 31 * result + (busStopName != null ? busStopName.hashCode() : 0);
        result = 31 * result + (aliasName != null ? aliasName.hashCode() : 0);
        return result;
    }
}
