/*
 * Carries one route as a Parcelable: route id and name, plus source and destination ids, names,
 * stage ids and stage names. Fields are declared between the accessors, but writeToParcel and the
 * protected constructor set the parcel layout and must mirror each other field for field.
 * Accessors just read and assign, with no checks.
 */
package com.lanneno.agency.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RouteDetails implements Parcelable {

    /**
     * Android finds this by the name CREATOR to unmarshal RouteDetails objects and arrays of them.
     */
    public static final Creator<RouteDetails> CREATOR = new Creator<RouteDetails>() {
        @Override
        public RouteDetails createFromParcel(Parcel source) {
            return new RouteDetails(source);
        }

        @Override
        public RouteDetails[] newArray(int size) {
            return new RouteDetails[size];
        }
    };
    /**
     * Like the other int fields, this stays 0 until a setter or the parcel constructor assigns it.
     */
    private int destinationStageId;

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    private String routeId;

    private String routeName;

    public String getSourceStageName() {
        return sourceStageName;
    }

    public void setSourceStageName(String sourceStageName) {
        this.sourceStageName = sourceStageName;
    }

    public String getDestinationStageName() {
        return destinationStageName;
    }

    public void setDestinationStageName(String destinationStageName) {
        this.destinationStageName = destinationStageName;
    }

    private String sourceStageName;
    private String destinationStageName;

    public int getDestinationStageId() {
        return destinationStageId;
    }

    public void setDestinationStageId(int destinationStageId) {
        this.destinationStageId = destinationStageId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int getSourceStageId() {
        return sourceStageId;
    }

    public void setSourceStageId(int sourceStageId) {
        this.sourceStageId = sourceStageId;
    }

    public int getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(int destinationId) {
        this.destinationId = destinationId;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    private String sourceName;
    private int sourceStageId;
    private int destinationId;
    private String destinationName;
    private int sourceId;

    /**
     * Leaves every int at 0 and every String at null, so callers set what they need afterwards.
     */
    public RouteDetails() {
    }

    @Override
    public String toString() {
        return "RouteDetails{" +
                ", routeId=" + routeId +
                ", destinationStageId=" + destinationStageId +
                ", sourceName='" + sourceName + '\'' +
                ", sourceStageId=" + sourceStageId +
                ", destinationId=" + destinationId +
                ", destinationName='" + destinationName + '\'' +
                ", sourceId=" + sourceId +
                ", sourceStageName='" + sourceStageName + '\'' +
                ", destinationStageName='" + destinationStageName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.routeName);
        dest.writeString(this.routeId);
        dest.writeInt(this.destinationStageId);
        dest.writeString(this.sourceName);
        dest.writeInt(this.sourceStageId);
        dest.writeInt(this.destinationId);
        dest.writeString(this.destinationName);
        dest.writeInt(this.sourceId);
        dest.writeString(this.sourceStageName);
        dest.writeString(this.destinationStageName);
    }

    /**
     * Reads in the same sequence writeToParcel writes; a mismatch would, for example, read an int
     * from where a String was written and shift every value after it.
     */
    protected RouteDetails(Parcel in) {
        this.routeName = in.readString();
        this.routeId = in.readString();
        this.destinationStageId = in.readInt();
        this.sourceName = in.readString();
        this.sourceStageId = in.readInt();
        this.destinationId = in.readInt();
        this.destinationName = in.readString();
        this.sourceId = in.readInt();
        this.sourceStageName = in.readString();
        this.destinationStageName = in.readString();
    }
}
