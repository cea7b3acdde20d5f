/*
 * Holds one journey option, its timing fields as text, the kind of local transport and its ordered
 * legs, and moves it through a Parcel. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, with the legs going through the Leg CREATOR. The request field is
 * set and read only through its accessors and does not cross a Parcel.
 */
package com.lanneno.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One journey the planner offers: its legs, start and end time, duration and walking time, and
 * how the user gets to transit (walk only, auto, auto and cab). Parcelable, so the detail screen
 * can be handed it.
 */
public class Plans implements Parcelable {

    /**
     * Duration, both timestamps and walk duration are kept as the server's text; nothing here
     * parses them or checks that the end comes after the start.
     */
    private String duration;
    private String starttimestamp;
    private String endtimestamp;
    private String walkDuration;
    private String localTransport;
    private List<Leg> legs;
    private NPlanRequest planRequest;

    public Plans() {
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStarttimestamp() {
        return starttimestamp;
    }

    public void setStarttimestamp(String starttimestamp) {
        this.starttimestamp = starttimestamp;
    }

    public String getEndtimestamp() {
        return endtimestamp;
    }

    public void setEndtimestamp(String endtimestamp) {
        this.endtimestamp = endtimestamp;
    }

    public String getWalkDuration() {
        return walkDuration;
    }

    public void setWalkDuration(String walkDuration) {
        this.walkDuration = walkDuration;
    }

    public String getLocalTransport() {
        return localTransport;
    }

    public void setLocalTransport(String localTransport) {
        this.localTransport = localTransport;
    }

    public List<Leg> getLegs() {
        return legs;
    }

    public void setLegs(List<Leg> legs) {
        this.legs = legs;
    }

    public NPlanRequest getPlanRequest() {
        return planRequest;
    }

    public void setPlanRequest(NPlanRequest planRequest) {
        this.planRequest = planRequest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The journey itself; the request it answers stays with the result list. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(duration);
        dest.writeString(starttimestamp);
        dest.writeString(endtimestamp);
        dest.writeString(walkDuration);
        dest.writeString(localTransport);
        // A null list is written as a marker, so createTypedArrayList gives back null rather than
        // an empty list.
        dest.writeTypedList(legs);
    }

    protected Plans(Parcel in) {
        duration = in.readString();
        starttimestamp = in.readString();
        endtimestamp = in.readString();
        walkDuration = in.readString();
        localTransport = in.readString();
        // An object rebuilt here always has a null planRequest, whatever the sender held, so a
        // screen given a parcelled Plans must find the request elsewhere.
        legs = in.createTypedArrayList(Leg.CREATOR);
    }

    public static final Parcelable.Creator<Plans> CREATOR = new Parcelable.Creator<Plans>() {
        @Override
        public Plans createFromParcel(Parcel in) {
            return new Plans(in);
        }

        @Override
        public Plans[] newArray(int size) {
            return new Plans[size];
        }
    };
}
