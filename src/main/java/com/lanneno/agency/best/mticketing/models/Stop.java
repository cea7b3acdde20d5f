/*
 * Holds one bus stop, with ids and names, area details, coordinates, a municipal-bounds flag and
 * stage data, for code that works through IStop and Parcelable. Values arrive through setters, the
 * copy constructor or the Parcel CREATOR. writeToParcel and CREATOR carry all thirteen fields in
 * one fixed order, with booleans stored as bytes.
 */
package com.lanneno.agency.best.mticketing.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallevik.IStop;

import javax.inject.Inject;

public class Stop implements Parcelable, IStop {
    /**
     * Kept as a String, but Route.getRouteDetails parses it with Integer.parseInt, so an id used
     * there must be a whole number.
     */
    private String busStopsId;
    private String busStopName;
    private String aliasName;
    private String areaCode;
    private String areaName;
    private String areaAliasName;
    /**
     * Plain doubles with no range check; a stop whose coordinates were never set has 0.0 for both.
     */
    private double latitude;
    private double longitude;
    private boolean inMunicipalBounds;

    /**
     * isStage marks the stop as a stage; stageNumber and stageSeqNumber default to 0 and kms to
     * 0.0 when never set.
     */
    private boolean isStage;
    private int stageNumber;
    private int stageSeqNumber;
    private double kms;



    /**
     * Needed by the Parcel CREATOR, which starts from an empty Stop and fills it, and by
     * Stop_Factory.
     */
    @Inject
    public Stop(){

    }

    /**
     * Copies all thirteen fields; each is a String or a primitive, so the copy shares no mutable
     * state with the source.
     */
    public Stop(Stop stop) {
        this.busStopsId = stop.getBusStopsId();
        this.busStopName = stop.getBusStopName();
        this.aliasName = stop.getAliasName();
        this.areaCode = stop.getAreaCode();
        this.areaName = stop.getAreaName();
        this.areaAliasName = stop.getAreaAliasName();
        this.latitude = stop.getLatitude();
        this.longitude = stop.getLongitude();
        this.inMunicipalBounds = stop.isInMunicipalBounds();
        this.isStage = stop.isStage();
        this.stageNumber = stop.getStageNumber();
        this.stageSeqNumber = stop.getStageSeqNumber();
        this.kms = stop.getKms();
    }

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
        return this.inMunicipalBounds;
    }

    @Override
    public void setInMunicipalBounds(boolean inMunicipalBounds) {
        this.inMunicipalBounds = inMunicipalBounds;
    }

    @Override
    public boolean isStage() {
        return isStage;
    }

    @Override
    public void setStage(boolean stage) {
        isStage = stage;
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

    /**
     * Prints all thirteen fields, wrapping string values in single quotes, so an unset string
     * shows as 'null'.
     */
    @Override
    public String toString() {
        return "Stop{" +
                "busStopsId='" + busStopsId + '\'' +
                ", busStopName='" + busStopName + '\'' +
                ", aliasName='" + aliasName + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", areaName='" + areaName + '\'' +
                ", areaAliasName='" + areaAliasName + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", inMunicipalBounds=" + inMunicipalBounds +
                ", isStage=" + isStage +
                ", stageNumber=" + stageNumber +
                ", stageSeqNumber=" + stageSeqNumber +
                ", kms=" + kms +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the six strings, latitude, longitude, the two flags as bytes 1 or 0,
     * stageNumber, stageSeqNumber, then kms; createFromParcel must read the same sequence, or
     * values land in the wrong fields or the read fails.
     */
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
        dest.writeByte(this.inMunicipalBounds ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isStage ? (byte) 1 : (byte) 0);
        dest.writeInt(this.stageNumber);
        dest.writeInt(this.stageSeqNumber);
        dest.writeDouble(this.kms);
    }

    /**
     * Route's CREATOR passes Stop's class loader when reading stops, which lets the Parcel locate
     * this CREATOR for each stored Stop.
     */
    public static final Creator<Stop> CREATOR = new Creator<Stop>() {
        @Override
        public Stop createFromParcel(Parcel source) {
            // Starts from an empty Stop and assigns the fields directly instead of going through
            // the setters.
            Stop stop = new Stop();
            stop.busStopsId = source.readString();
            stop.busStopName = source.readString();
            stop.aliasName = source.readString();
            stop.areaCode = source.readString();
            stop.areaName = source.readString();
            stop.areaAliasName = source.readString();
            stop.latitude = source.readDouble();
            stop.longitude = source.readDouble();
            // Any nonzero byte reads as true, matching the 1 written for true.
            stop.inMunicipalBounds = source.readByte() != 0;
            stop.isStage = source.readByte() != 0;
            stop.stageNumber = source.readInt();
            stop.stageSeqNumber = source.readInt();
            stop.kms = source.readDouble();
            return stop;
        }

        @Override
        public Stop[] newArray(int size) {
            // Arrays come back with every element null, for the Parcel to fill.
            return new Stop[size];
        }
    };

}
