/*
 * Holds a conductor id and a device id as a Parcelable value that WayBillData nests, with @Expose
 * marking both fields for Gson. CREATOR rebuilds instances through the parcel constructor, which
 * reads the strings in the order writeToParcel writes them, conductorId then deviceId. toString
 * prints both values.
 */
package com.lanneno.agency.best.mticketing.optimizedS1;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class WayBillAdditionalInfo implements Parcelable {

    @Expose private String conductorId;
    @Expose private String deviceId;

    public WayBillAdditionalInfo() {

    }

    public String getConductorId() {
        return conductorId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setConductorId(String conductorId) {
        this.conductorId = conductorId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "WayBillAdditionalInfo { conductorId= '" + this.conductorId + "', deviceId= '" + this.deviceId + "'}";
    }

    /**
     * The read order must match writeToParcel; swapping the two reads would put the device id into
     * conductorId.
     */
    protected WayBillAdditionalInfo(Parcel in) {
        setConductorId(in.readString());
        setDeviceId(in.readString());
    }

    public static final Creator<WayBillAdditionalInfo> CREATOR = new Creator<WayBillAdditionalInfo>() {
        @Override
        public WayBillAdditionalInfo createFromParcel(Parcel in) {
            return new WayBillAdditionalInfo(in);
        }

        @Override
        public WayBillAdditionalInfo[] newArray(int size) {
            return new WayBillAdditionalInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because only strings are written, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.conductorId);
        parcel.writeString(this.deviceId);
    }
}
