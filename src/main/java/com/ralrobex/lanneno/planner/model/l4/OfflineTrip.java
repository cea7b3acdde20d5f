/*
 * Holds one trip's offline timetable data for a route (start times, stop ids, per-stop time
 * arrays, stops, calendar service ids and calendars, pattern ids, platform ids and platforms) and
 * passes it between Android components as a Parcelable. writeToParcel flattens the route id and
 * nine collections into a Parcel. CREATOR rebuilds them on a no-argument instance in the same
 * sequence, so the two methods must always change together. The getters and setters pass the
 * collection references themselves, so edits made by a caller change this object.
 */
package com.ralrobex.lanneno.planner.model.l4;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.lanneno.planner.model.l0.TripCalendar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfflineTrip implements Parcelable {

    private List<String> startTime;
    // stop id w.r.t city
    private List<String> stopIds;
    private HashMap<String, List<Integer>> timeDifference;// city stop id's with time arrays.
    private String routeId;
    /**
     * Stops keyed by string id; writeMap sends each Stop value through Parcel.writeValue, so Stop
     * must be a kind of value Parcel can write, such as a Parcelable.
     */
    private HashMap<String, Stop> stops;
    private List<String> calServiceId;
    private List<String> patternId;
    private List<String> platformId;
    private HashMap<String, TripCalendar> calendar;
    private HashMap<String, List<String>> platforms;


    public static final Creator<OfflineTrip> CREATOR = new Creator<OfflineTrip>() {
        @Override
        public OfflineTrip createFromParcel(Parcel in) {
            // The class has no Parcel constructor, so the default constructor is used and fields
            // are filled directly. Every collection is created empty first because readList and
            // readMap add into an existing container rather than returning one.
            OfflineTrip offlineTrip = new OfflineTrip();
            offlineTrip.routeId = in.readString();
            offlineTrip.startTime = new ArrayList<>();
            offlineTrip.stops = new HashMap<>();
            offlineTrip.stopIds = new ArrayList<>();
            offlineTrip.timeDifference = new HashMap<>();
            offlineTrip.calServiceId = new ArrayList<>();
            offlineTrip.calendar = new HashMap<>();
            offlineTrip.patternId = new ArrayList<>();
            offlineTrip.platformId = new ArrayList<>();
            offlineTrip.platforms = new HashMap<>();

            // The read order must match writeToParcel exactly: route id, stopIds, timeDifference,
            // startTime, stops, calServiceId, calendar, patternId, platformId, platforms. A Parcel
            // carries no field names, so swapping any two would put values into the wrong fields.
            in.readList(offlineTrip.stopIds, String.class.getClassLoader());
            in.readMap(offlineTrip.timeDifference, Integer.class.getClassLoader());
            in.readList(offlineTrip.startTime, String.class.getClassLoader());
            in.readMap(offlineTrip.stops, Stop.class.getClassLoader());
            in.readList(offlineTrip.calServiceId, String.class.getClassLoader());
            in.readMap(offlineTrip.calendar, TripCalendar.class.getClassLoader());
            in.readList(offlineTrip.patternId, Integer.class.getClassLoader());
            in.readList(offlineTrip.platformId, String.class.getClassLoader());
            in.readMap(offlineTrip.platforms, String.class.getClassLoader());
            return offlineTrip;
        }

        @Override
        public OfflineTrip[] newArray(int size) {
            return new OfflineTrip[size];
        }
    };

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    /**
     * Returns the list itself, not a copy, so a caller's edits show in this trip and in the next
     * parcel written from it.
     */
    public List<String> getStartTime() {
        return startTime;
    }

    public void setStartTime(List<String> startTime) {
        this.startTime = startTime;
    }

    public List<String> getStopIds() {
        return stopIds;
    }

    public void setStopIds(List<String> stopIds) {
        this.stopIds = stopIds;
    }

    public HashMap<String, List<Integer>> getTimeDifference() {
        return timeDifference;
    }

    public void setTimeDifference(HashMap<String, List<Integer>> timeDifference) {
        this.timeDifference = timeDifference;
    }

    public HashMap<String, Stop> getStops() {
        return stops;
    }

    public void setStops(HashMap<String, Stop> stops) {
        this.stops = stops;
    }

    public List<String> getPatternId() {
        return patternId;
    }

    public void setPatternId(List<String> patternId) {
        this.patternId = patternId;
    }

    public List<String> getPlatformId() {
        return platformId;
    }

    public void setPlatformId(List<String> platformId) {
        this.platformId = platformId;
    }

    public HashMap<String, List<String>> getPlatforms() {
        return platforms;
    }

    public void setPlatforms(HashMap<String, List<String>> platforms) {
        this.platforms = platforms;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is flagged as carrying a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the sequence CREATOR reads. A new field has to be added at the same position
        // in both methods.
        dest.writeString(routeId);
        dest.writeList(stopIds);
        dest.writeMap(timeDifference);
        dest.writeList(startTime);
        dest.writeMap(stops);
        dest.writeList(calServiceId);
        dest.writeMap(calendar);
        dest.writeList(patternId);
        dest.writeList(platformId);
        dest.writeMap(platforms);
    }

    public List<String> getCalServiceId() {
        return calServiceId;
    }

    public void setCalServiceId(List<String> calServiceId) {
        this.calServiceId = calServiceId;
    }

    public HashMap<String, TripCalendar> getCalendar() {
        return calendar;
    }

    public void setCalendar(HashMap<String, TripCalendar> calendar) {
        this.calendar = calendar;
    }

    @Override
    public String toString() {
        // Prints every field for debugging. Collections print through their own toString, so a
        // trip with many stops gives a long string.
        return "OfflineTrip [stopIds=" + stopIds + ", timeDifference=" + timeDifference
                + ", routeId=" + routeId + ", startTime=" + startTime + ", stops=" + stops
                + ", calServiceId=" + calServiceId + ", patternId=" + patternId + ", platformId="
                + platformId + ", calendar=" + calendar + ", platforms=" + platforms + "]";
    }


}
