/*
 * Carries way-bill fields (status, booking and alternate booking numbers, ticket and way-bill
 * numbers, error message, session id) plus a nested WayBillAdditionalInfo for conductor and device
 * ids. The conductor and device accessors go through the nested object: getters return null while
 * it is absent, and setters create it on demand through getOrCreateAdditionalInfo. The object is
 * Parcelable, and WayBillManager also parses it from stored JSON with Gson.
 */
package com.lanneno.agency.best.mticketing.optimizedS1;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class WayBillData implements Parcelable {

    @Expose private String status;
    @Expose private String bookingNo;
    @Expose private String altBookingNo;
    @Expose private String ticketNo;
    @Expose private String wayBillNo;
    @Expose private String errorMessage;
    private String sessionId;

    public void setWayBillAdditionalInfo(WayBillAdditionalInfo wayBillAdditionalInfo) {
        this.wayBillAdditionalInfo = wayBillAdditionalInfo;
    }

    @Expose private WayBillAdditionalInfo wayBillAdditionalInfo;

    /**
     * Lazily creates the nested info so setters never hit null; the getters test for null instead,
     * so reading never creates an empty object.
     */
    public WayBillAdditionalInfo getOrCreateAdditionalInfo() {
        if(wayBillAdditionalInfo == null) {
            setWayBillAdditionalInfo(new WayBillAdditionalInfo());
        }

        return wayBillAdditionalInfo;
    }

    public String getBookingNo() {
        return bookingNo;
    }

    /**
     * Returns null when no nested info exists, for example after Gson parsed JSON with no
     * wayBillAdditionalInfo entry.
     */
    public String getConductorId() {
        return wayBillAdditionalInfo == null ? null : wayBillAdditionalInfo.getConductorId();
    }

    public String getDeviceId() {
        return wayBillAdditionalInfo == null ? null : wayBillAdditionalInfo.getDeviceId();
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getWayBillNo() {
        return wayBillNo;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getStatus() {
        return status;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public void setBookingNo(String bookingNo) {
        this.bookingNo = bookingNo;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public void setWayBillNo(String wayBillNo) {
        this.wayBillNo = wayBillNo;
    }

    /**
     * Creates the nested info if needed, so setting only a conductor id leaves deviceId null
     * inside a new object.
     */
    public void setConductorId(String conductorId) {
        getOrCreateAdditionalInfo().setConductorId(conductorId);
    }

    public void setDeviceId(String deviceId) {
        getOrCreateAdditionalInfo().setDeviceId(deviceId);
    }

    public String getAltBookingNo() {
        return altBookingNo;
    }

    public void setAltBookingNo(String altBookingNo) {
        this.altBookingNo = altBookingNo;
    }

    public WayBillData() {

    }

    /**
     * Fields are read in the exact order writeToParcel writes them. sessionId is skipped on both
     * sides, so it stays null here.
     */
    protected WayBillData(Parcel in) {
        setStatus(in.readString());
        setBookingNo(in.readString());
        setAltBookingNo(in.readString());
        setTicketNo(in.readString());
        setWayBillNo(in.readString());
        setErrorMessage(in.readString());
        // readParcelable returns null when writeParcelable was given null, so the nested info may
        // stay absent after unparceling.
        setWayBillAdditionalInfo((WayBillAdditionalInfo) in.readParcelable(WayBillAdditionalInfo.class.getClassLoader()));
    }

    public static final Creator<WayBillData> CREATOR = new Creator<WayBillData>() {
        @Override
        public WayBillData createFromParcel(Parcel in) {
            return new WayBillData(in);
        }

        @Override
        public WayBillData[] newArray(int size) {
            return new WayBillData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.status);
        parcel.writeString(this.bookingNo);
        parcel.writeString(this.altBookingNo);
        parcel.writeString(this.ticketNo);
        parcel.writeString(this.wayBillNo);
        parcel.writeString(this.errorMessage);
        // Written last to match the final read in the parcel constructor.
        parcel.writeParcelable(this.wayBillAdditionalInfo, i);
    }

    @Override
    public String toString() {
        // Includes sessionId even though it is not parceled, so the same data can print
        // differently before and after a parcel round trip.
        return "WayBillData{" +
                "status='" + status + '\'' +
                ", bookingNo='" + bookingNo + '\'' +
                ", altBookingNo='" + altBookingNo + '\'' +
                ", ticketNo='" + ticketNo + '\'' +
                ", wayBillNo='" + wayBillNo + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", wayBillAdditionalInfo=" + wayBillAdditionalInfo +
                '}';
    }
}
