/*
 * Carries one leg of a journey as a Parcelable, besides its plain getters and setters.
 * writeToParcel and the Leg(Parcel) constructor must handle the fields in exactly the same order
 * and with matching calls. The points, the stop and point lists and the geometry travel as nested
 * Parcelables, read back through Point.CREATOR and the class loaders of Point and LegGeometry.
 */
package com.lanneno.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One leg of a planned journey: its mode and route, the agency running it, its start and end
 * points, the stops and points in between, its duration, distance and start time, and, for a walk,
 * the walking instructions.
 */
public class Leg implements Parcelable {

    private String mode;
    private String routeid;
    private String routeShortName;
    private String routeLongName;
    private String agencyId;
    private String agencyName;
    private String platformNumber;
    private String selectedAgencyColour;
    /**
     * Duration, distance and start time are held as text and never parsed here, so their units and
     * format depend on whatever code set them.
     */
    private String duration;
    private String distance;
    private String starttimestamp;
    private Point startpoint;
    private Point endpoint;
    /**
     * Stops and points in between are kept as separate lists. Either list may be null, and a null
     * list comes back null after parceling.
     */
    private List<Point> intermediatestops;
    private List<Point> intermediatepoints;
    private List<String> walkinstructions;
    private LegGeometry legGeometry;

    /**
     * Leaves every field null until setters fill it. Legs that come out of a parcel use the
     * protected constructor below instead.
     */
    public Leg() {
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getRouteid() {
        return routeid;
    }

    public void setRouteid(String routeid) {
        this.routeid = routeid;
    }

    public String getRouteShortName() {
        return routeShortName;
    }

    public void setRouteShortName(String routeShortName) {
        this.routeShortName = routeShortName;
    }

    public String getRouteLongName() {
        return routeLongName;
    }

    public void setRouteLongName(String routeLongName) {
        this.routeLongName = routeLongName;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getPlatformNumber() {
        return platformNumber;
    }

    public void setPlatformNumber(String platformNumber) {
        this.platformNumber = platformNumber;
    }

    public String getSelectedAgencyColour() {
        return selectedAgencyColour;
    }

    public void setSelectedAgencyColour(String selectedAgencyColour) {
        this.selectedAgencyColour = selectedAgencyColour;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getStarttimestamp() {
        return starttimestamp;
    }

    public void setStarttimestamp(String starttimestamp) {
        this.starttimestamp = starttimestamp;
    }

    public Point getStartpoint() {
        return startpoint;
    }

    public void setStartpoint(Point startpoint) {
        this.startpoint = startpoint;
    }

    public Point getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(Point endpoint) {
        this.endpoint = endpoint;
    }

    public List<Point> getIntermediatestops() {
        return intermediatestops;
    }

    public void setIntermediatestops(List<Point> intermediatestops) {
        this.intermediatestops = intermediatestops;
    }

    public List<Point> getIntermediatepoints() {
        return intermediatepoints;
    }

    public void setIntermediatepoints(List<Point> intermediatepoints) {
        this.intermediatepoints = intermediatepoints;
    }

    public List<String> getWalkinstructions() {
        return walkinstructions;
    }

    public void setWalkinstructions(List<String> walkinstructions) {
        this.walkinstructions = walkinstructions;
    }

    public LegGeometry getLegGeometry() {
        return legGeometry;
    }

    public void setLegGeometry(LegGeometry legGeometry) {
        this.legGeometry = legGeometry;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven strings first, mode through starttimestamp, then the start and end points, the
     * two Point lists, the walk instructions and the geometry. A new field must be added at the
     * same place in Leg(Parcel), or every later value is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mode);
        dest.writeString(routeid);
        dest.writeString(routeShortName);
        dest.writeString(routeLongName);
        dest.writeString(agencyId);
        dest.writeString(agencyName);
        dest.writeString(platformNumber);
        dest.writeString(selectedAgencyColour);
        dest.writeString(duration);
        dest.writeString(distance);
        dest.writeString(starttimestamp);
        // writeParcelable records the object's class along with its data, so a null point or
        // geometry is written as null and read back as null.
        dest.writeParcelable(startpoint, flags);
        dest.writeParcelable(endpoint, flags);
        // writeTypedList writes each Point through its own writeToParcel, and
        // createTypedArrayList(Point.CREATOR) reverses this on the reading side.
        dest.writeTypedList(intermediatestops);
        dest.writeTypedList(intermediatepoints);
        dest.writeStringList(walkinstructions);
        dest.writeParcelable(legGeometry, flags);
    }

    /**
     * Reads values in the same order writeToParcel wrote them. A read of the wrong kind at any
     * step misaligns every value after it.
     */
    protected Leg(Parcel in) {
        mode = in.readString();
        routeid = in.readString();
        routeShortName = in.readString();
        routeLongName = in.readString();
        agencyId = in.readString();
        agencyName = in.readString();
        platformNumber = in.readString();
        selectedAgencyColour = in.readString();
        duration = in.readString();
        distance = in.readString();
        starttimestamp = in.readString();
        // Point's class loader is passed so that readParcelable can load the class named in the
        // parcel.
        startpoint = in.readParcelable(Point.class.getClassLoader());
        endpoint = in.readParcelable(Point.class.getClassLoader());
        intermediatestops = in.createTypedArrayList(Point.CREATOR);
        intermediatepoints = in.createTypedArrayList(Point.CREATOR);
        // createStringArrayList gives a new ArrayList, or null where a null list was written.
        walkinstructions = in.createStringArrayList();
        legGeometry = in.readParcelable(LegGeometry.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild a leg and newArray to make arrays of legs.
     */
    public static final Parcelable.Creator<Leg> CREATOR = new Parcelable.Creator<Leg>() {
        @Override
        public Leg createFromParcel(Parcel in) {
            return new Leg(in);
        }

        @Override
        public Leg[] newArray(int size) {
            return new Leg[size];
        }
    };
}
