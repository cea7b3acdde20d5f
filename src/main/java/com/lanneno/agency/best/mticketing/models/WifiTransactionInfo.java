/*
 * Holds the outcome of one wifi ticket transaction (time, result code, transaction id, waybill
 * number, conductor id and device id) and parcels it for passing between Android components.
 * writeToParcel and the Parcel constructor use the same field order. The result code travels as a
 * string and is turned back into the enum on read.
 */
package com.lanneno.agency.best.mticketing.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.domain.pass.TicketCodes;

public class WifiTransactionInfo implements Parcelable {
    long timestamp;
    /**
     * Must be set before writeToParcel, which writes its string form. On read, that string goes
     * through ResultCode.valueOf, so it has to match a constant name of that enum.
     */
    TicketCodes.ResultCode transactionResponse; // This is enum
    String transactionId;
    String wayBillNumber;
    String conductorId;
    String deviceId;

    public WifiTransactionInfo() {
    }

    /**
     * Reads the timestamp first, then the result code and the four id strings, in the same
     * sequence writeToParcel uses. Any reordering on one side must be mirrored on the other.
     */
    protected WifiTransactionInfo(Parcel in) {
        this.timestamp = in.readLong();
        this.transactionResponse = TicketCodes.ResultCode.valueOf(in.readString());
        this.transactionId = in.readString();
        this.wayBillNumber = in.readString();
        this.conductorId = in.readString();
        this.deviceId = in.readString();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public TicketCodes.ResultCode getTransactionResponse() {
        return transactionResponse;
    }

    public void setTransactionResponse(TicketCodes.ResultCode transactionResponse) {
        this.transactionResponse = transactionResponse;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getWayBillNumber() {
        return wayBillNumber;
    }

    public void setWayBillNumber(String wayBillNumber) {
        this.wayBillNumber = wayBillNumber;
    }

    public String getConductorId() {
        return conductorId;
    }

    public void setConductorId(String conductorId) {
        this.conductorId = conductorId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timestamp);
        // Writing the code as text rather than as an ordinal means that reordering ResultCode
        // constants leaves older parcels decoding to the same value.
        dest.writeString(this.transactionResponse.toString());
        dest.writeString(this.transactionId);
        dest.writeString(this.wayBillNumber);
        dest.writeString(this.conductorId);
        dest.writeString(this.deviceId);
    }

    public static final Creator<WifiTransactionInfo> CREATOR = new Creator<WifiTransactionInfo>() {
        @Override
        public WifiTransactionInfo createFromParcel(Parcel in) {
            return new WifiTransactionInfo(in);
        }

        @Override
        public WifiTransactionInfo[] newArray(int size) {
            return new WifiTransactionInfo[size];
        }
    };
}
