/*
 * Represents one issued ticket token: its type and state, the QR payload and id, creation, expiry
 * and display times, the Route and FareEntity it covers, optional BLE scan data, and two TripInfo
 * sub-types. Its fourteen fields are parcelled in one fixed order shared by the Parcel constructor
 * and writeToParcel, with Route, FareEntity and BleScanData nested as parcelables. Identity rests
 * on qrCodeId alone. A second set of accessors at the end exposes the same fields under the names
 * the QR screens use, so both sets read the same state.
 */
package com.valrebex.lanneno.dl.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.data.lanneno.entity.FareEntity;

public class Tokens implements Parcelable {

    private TokenType tokenType;
    private String qrCode;
    private TicketState status;
    private String qrCodeId;
    private long creation;
    private long expiry;
    private Route route;
    private FareEntity fare;
    private String displayCode;
    private String displayText;
    private long displayDate;
    private TripInfo.ItemSubType tripInfoType;
    /**
     * Optional in the parcel: writeParcelable accepts null, and readParcelable then returns null.
     */
    private BleScanData bleScanData;
    private TripInfo.ItemSubType alternateType;

    public BleScanData getBleScanData() {
        return bleScanData;
    }

    public void setBleScanData(BleScanData bleScanData) {
        this.bleScanData = bleScanData;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public TripInfo.ItemSubType getTripInfoType() {
        return tripInfoType;
    }

    public void setTripInfoType(TripInfo.ItemSubType tripInfoType) {
        this.tripInfoType = tripInfoType;
    }

    /**
     * Reads in writeToParcel's order, which puts expiry before creation and displayText before
     * displayCode. Enums use readValue with a cast, and nested objects use readParcelable with
     * their own class loaders.
     */
    public Tokens(Parcel in) {
        tokenType = (TokenType) in.readValue(TokenType.class.getClassLoader());
        qrCode = in.readString();
        status = (TicketState) in.readValue(TicketState.class.getClassLoader());
        qrCodeId = in.readString();
        expiry = in.readLong();
        creation = in.readLong();
        route = in.readParcelable(Route.class.getClassLoader());
        fare = in.readParcelable(FareEntity.class.getClassLoader());
        displayText = in.readString();
        tripInfoType = (TripInfo.ItemSubType) in.readValue(TripInfo.ItemSubType.class.getClassLoader());
        displayCode = in.readString();
        displayDate = in.readLong();
        bleScanData = in.readParcelable(BleScanData.class.getClassLoader());
        alternateType = (TripInfo.ItemSubType) in.readValue(TripInfo.ItemSubType.class.getClassLoader());
    }

    public Tokens() { }

    public TokenType getTokenType() {
        return tokenType;
    }

    public void setTokenType(TokenType tokenType) {
        this.tokenType = tokenType;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public TicketState getStatus() {
        return status;
    }

    public void setStatus(TicketState status) {
        this.status = status;
    }

    public String getQrCodeId() {
        return qrCodeId;
    }

    public void setQrCodeId(String qrCodeId) {
        this.qrCodeId = qrCodeId;
    }

    public long getExpiry() {
        return expiry;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    public Route getRoute() {
        return route;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public FareEntity getFare() {
        return fare;
    }

    public void setFare(FareEntity fare) {
        this.fare = fare;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    public long getDisplayDate() {
        return displayDate;
    }

    public void setDisplayDate(long displayDate) {
        this.displayDate = displayDate;
    }

    public TripInfo.ItemSubType getAlternateType() {
        return alternateType;
    }

    public void setAlternateType(TripInfo.ItemSubType alternateType) {
        this.alternateType = alternateType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves out displayText, displayCode, tripInfoType and alternateType.
     */
    @Override
    public String toString() {
        return "Tokens{" +
                "type='" + tokenType + '\'' +
                ", qrCode='" + qrCode + '\'' +
                ", status='" + status + '\'' +
                ", qrCodeId='" + qrCodeId + '\'' +
                ", creation=" + creation +
                ", expiry=" + expiry +
                ", route=" + route +
                ", fare=" + fare +
                ", displayDate=" + displayDate +
                ", bleScanData=" + bleScanData +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be added to both this method and the Parcel constructor at the same
        // position; a mismatch shifts every later read.
        dest.writeValue(tokenType);
        dest.writeString(qrCode);
        dest.writeValue(status);
        dest.writeString(qrCodeId);
        dest.writeLong(expiry);
        dest.writeLong(creation);
        dest.writeParcelable(route, flags);
        dest.writeParcelable(fare, flags);
        dest.writeString(this.displayText);
        dest.writeValue(tripInfoType);
        dest.writeString(displayCode);
        dest.writeLong(displayDate);
        dest.writeParcelable(bleScanData, flags);
        dest.writeValue(alternateType);
    }

    public static final Parcelable.Creator<Tokens> CREATOR = new Parcelable.Creator<Tokens>() {
        @Override
        public Tokens createFromParcel(Parcel source) {
            return new Tokens(source);
        }

        @Override
        public Tokens[] newArray(int size) {
            return new Tokens[size];
        }
    };

    public long getCreation() {
        return creation;
    }

    public void setCreation(long creation) {
        this.creation = creation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Tokens tokens = (Tokens) o;

        // Two tokens are equal when both qrCodeIds are null, or when both are non-null and equal;
        // every other field is ignored. Example: two tokens with qrCodeId Q1, one with a route and
        // one without, are equal.
        return !(getQrCodeId() != null ? !getQrCodeId().equals(tokens.getQrCodeId()) : tokens.getQrCodeId() != null);
    }

    @Override
    public int hashCode() {
        // Matches equals by returning the qrCodeId hash, or 0 when it is null, so all tokens
        // without an id share one bucket.
        return getQrCodeId() != null ? getQrCodeId().hashCode() : 0;
    }

    // The QR screens' names for the fields above.

    public TripInfo.ItemSubType getItemSubType() {
        return tripInfoType;
    }

    /**
     * Writes tripInfoType, the same field that setTripInfoType sets, so getItemSubType and
     * getTripInfoType always agree.
     */
    public void setItemSubType(TripInfo.ItemSubType itemSubType) {
        this.tripInfoType = itemSubType;
    }

    /** For a penalty token, the product the penalty belongs to. */
    public TripInfo.ItemSubType getPenalty() {
        return alternateType;
    }

    /**
     * Alias of getDisplayDate; like the other aliases here, it keeps no state of its own.
     */
    public long getJourneyTime() {
        return displayDate;
    }

    public long getExpiryTime() {
        return expiry;
    }

    /** The gate reads the QR code id back as the start of its BLE payload. */
    public String getTicketNumber() {
        return qrCodeId;
    }

    /**
     * Returns displayCode, not qrCodeId.
     */
    public String getQrRefId() {
        return displayCode;
    }

    /**
     * Returns the same qrCodeId as getTicketNumber and getQrCodeId.
     */
    public String getItemId() {
        return qrCodeId;
    }

    public String getQrData() {
        return qrCode;
    }

    /**
     * Returns the same BleScanData object as getBleScanData, not a copy.
     */
    public BleScanData getDetails() {
        return bleScanData;
    }
}
