/*
 * Groups the journey options for one search into three lists, by how the user reaches transit,
 * plus the request that produced them, and carries all of it through a Parcel. The three lists go
 * through the Plans Parcelable code, while the request is written with Java serialization.
 */
package com.lanneno.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The planner's journey options for one request, grouped by how the user gets to and from transit:
 * walking only, by auto only, or by auto and cab.
 */
public class Plan implements Parcelable {

    public Plan() {
    }

    // The result pages take their plans as Parcelable fragment arguments.
    protected Plan(Parcel in) {
        // Reads in exactly the order writeToParcel writes, the three lists and then the request;
        // adding or moving a field in one method without the other shifts every later read.
        walkOnly = in.createTypedArrayList(Plans.CREATOR);
        autoOnly = in.createTypedArrayList(Plans.CREATOR);
        autoAndCab = in.createTypedArrayList(Plans.CREATOR);
        // Plans leave their request out of the parcel, so this copy is the only one that survives
        // the trip; a null request comes back as null.
        planRequest = (NPlanRequest) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(walkOnly);
        dest.writeTypedList(autoOnly);
        dest.writeTypedList(autoAndCab);
        dest.writeSerializable(planRequest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Plan> CREATOR = new Creator<Plan>() {
        @Override
        public Plan createFromParcel(Parcel in) {
            return new Plan(in);
        }

        @Override
        public Plan[] newArray(int size) {
            return new Plan[size];
        }
    };

    private List<Plans> walkOnly;
    private List<Plans> autoOnly;
    private List<Plans> autoAndCab;
    private NPlanRequest planRequest;

    public List<Plans> getWalkOnly() {
        return walkOnly;
    }

    public void setWalkOnly(List<Plans> walkOnly) {
        this.walkOnly = walkOnly;
    }

    public List<Plans> getAutoOnly() {
        return autoOnly;
    }

    public void setAutoOnly(List<Plans> autoOnly) {
        this.autoOnly = autoOnly;
    }

    public List<Plans> getAutoAndCab() {
        return autoAndCab;
    }

    public void setAutoAndCab(List<Plans> autoAndCab) {
        this.autoAndCab = autoAndCab;
    }

    public NPlanRequest getPlanRequest() {
        return planRequest;
    }

    public void setPlanRequest(NPlanRequest planRequest) {
        this.planRequest = planRequest;
    }
}
