/*
 * Carries a trip's booking inputs between Android components as a Parcelable. These are two Stop
 * endpoints, adult count, mobile number, direction, route number, the cash amount used and a
 * stage-adjusted flag. writeToParcel and the protected Parcel constructor must handle the fields
 * in the same order. CREATOR is the entry point Android uses to rebuild an instance.
 * isStageAdjusted is not written to the parcel, so a rebuilt copy always has it false.
 */
package com.lanneno.agency.nmmt.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanneno.agency.best.mticketing.models.Stop;

public class PreBookingDetails implements Parcelable {

    /**
     * from and to may be null. writeValue records null, and readValue returns null at the same
     * position.
     */
    Stop from, to;
    /**
     * Adult count is kept as text and never parsed here.
     */
    String adultCount;
    String mobileNumber;
    String direction;
    String routeNo;
    float lannenoCashUsed;
    boolean isStageAdjusted = false;

    public PreBookingDetails() {
    }

    public String getRoute() {
        return routeNo;
    }

    public void setRoute(String routeNo) {
        this.routeNo = routeNo;
    }

    public String getAdultCount() {
        return adultCount;
    }

    public void setAdultCount(String adultCount) {
        this.adultCount = adultCount;
    }

    public Stop getFrom() {
        return from;
    }

    public void setFrom(Stop from) {
        this.from = from;
    }

    public Stop getTo() {
        return to;
    }

    public void setTo(Stop to) {
        this.to = to;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written to the parcel is a file descriptor.
        return 0;
    }

    /**
     * The write order (from, to, adultCount, mobileNumber, direction, lannenoCashUsed, routeNo) must
     * match the read order in the Parcel constructor exactly. Reordering one side corrupts every
     * field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(from);
        dest.writeValue(to);
        dest.writeString(adultCount);
        dest.writeString(mobileNumber);
        dest.writeString(direction);
        dest.writeFloat(lannenoCashUsed);
        dest.writeString(routeNo);
    }

    protected PreBookingDetails(Parcel in) {
        // readValue resolves the stored object through StationInfo's class loader. The cast
        // assumes the value written in this slot was a Stop or null, and any other type throws
        // ClassCastException.
        from = (Stop) in.readValue(StationInfo.class.getClassLoader());
        to = (Stop) in.readValue(StationInfo.class.getClassLoader());
        adultCount = in.readString();
        mobileNumber = in.readString();
        direction = in.readString();
        // The float occupies the sixth slot, between direction and routeNo, mirroring writeFloat
        // in writeToParcel.
        lannenoCashUsed = in.readFloat();
        routeNo = in.readString();
    }

    public static final Parcelable.Creator<PreBookingDetails> CREATOR = new Parcelable.Creator<PreBookingDetails>() {
        @Override
        public PreBookingDetails createFromParcel(Parcel source) {
            return new PreBookingDetails(source);
        }

        @Override
        public PreBookingDetails[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable.Creator requires for
            // typed arrays.
            return new PreBookingDetails[size];
        }
    };

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getDirection() {
        return direction;
    }

    public boolean isStageAdjusted() {
        return isStageAdjusted;
    }

    public void setStageAdjusted(boolean stageAdjusted) {
        isStageAdjusted = stageAdjusted;
    }

    public float getLannenoCashUsed() {
        return lannenoCashUsed;
    }

    public void setLannenoCashUsed(float lannenoCashUsed) {
        this.lannenoCashUsed = lannenoCashUsed;
    }
}
