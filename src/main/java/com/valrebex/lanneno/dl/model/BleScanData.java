/*
 * Holds the result of one BLE QR scan, namely a transaction id, a QrScanTypes status, a stop id
 * and a travel direction, as a mutable bean that can pass between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the four fields in the same
 * order: transaction id, status, stop id, direction. CREATOR routes unparceling through that
 * constructor, and getId gives the stop id under a second name.
 */
package com.valrebex.lanneno.dl.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanneno.ble.QrScanTypes;

public class BleScanData implements Parcelable {
    private String transactionId;
    private QrScanTypes.QrStatus statusId;
    private String stopId;
    private QrScanTypes.Direction direction;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getStopId() {
        return stopId;
    }

    /** The stop the scan happened at, as the penalty flow names it. */
    public String getId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public QrScanTypes.QrStatus getStatusId() {
        return statusId;
    }

    public void setStatusId(QrScanTypes.QrStatus statusId) {
        this.statusId = statusId;
    }

    public QrScanTypes.Direction getDirection() {
        return direction;
    }

    public void setDirection(QrScanTypes.Direction direction) {
        this.direction = direction;
    }

    @Override
    public String toString() {
        return "BleScanData{" +
                "transactionId='" + transactionId + '\'' +
                ", statusId=" + statusId +
                ", stopId='" + stopId + '\'' +
                ", direction=" + direction +
                '}';
    }


    public BleScanData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; the two enums come back through
     * readValue with their own class loaders and are then cast.
     */
    public BleScanData(Parcel in) {
        this.transactionId = in.readString();
        this.statusId = (QrScanTypes.QrStatus) in.readValue(QrScanTypes.QrStatus.class.getClassLoader());
        this.stopId = in.readString();
        this.direction = (QrScanTypes.Direction) in.readValue(QrScanTypes.Direction.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.transactionId);
        // The enums go through writeValue rather than a typed write, so a null status or direction
        // survives the round trip and comes back as null.
        dest.writeValue(this.statusId);
        dest.writeString(this.stopId);
        dest.writeValue(this.direction);
    }

    public static final Parcelable.Creator<BleScanData> CREATOR = new Parcelable.Creator<BleScanData>() {
        @Override
        public BleScanData createFromParcel(Parcel source) {
            return new BleScanData(source);
        }

        @Override
        public BleScanData[] newArray(int size) {
            return new BleScanData[size];
        }
    };
}
