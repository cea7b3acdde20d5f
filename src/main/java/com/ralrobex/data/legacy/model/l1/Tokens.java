/*
 * Makes the domain token Parcelable by writing its strings, times, fare, route list and scan data
 * in a fixed order and reading them back in the same order. Routes and scan data are switched to
 * their parcelable l0 forms on write, and back to domain types on read, through RouteDetails' cast
 * helpers and the l0 BleScanData wrapper. A copy constructor and the cast helpers convert single
 * tokens and lists between the domain type and this subtype.
 */
package com.ralrobex.data.legacy.model.l1;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.data.legacy.model.l0.RouteDetails;
import com.ralrobex.domain.payment.l0.BleScanData;

import java.util.ArrayList;
import java.util.List;

public class Tokens extends com.ralrobex.domain.payment.l1.Tokens implements Parcelable
{
    public Tokens()
    {
    }

    public static List<com.ralrobex.domain.payment.l1.Tokens> cast(List<Tokens> toke) {
        if (toke == null) {
            return null;
        }
        else {
            List<com.ralrobex.domain.payment.l1.Tokens> tokenList = new ArrayList<>();
            // This is an upcast only, so it returns a new list of the same objects, and it returns
            // null for a null input.
            for (Tokens token : toke)
                tokenList.add(token);
            return tokenList;
        }
    }

    public static List<Tokens> castReverse(List<com.ralrobex.domain.payment.l1.Tokens> token) {
        if (token == null) {
            return null;
        }
        else {
            List<Tokens> tokenList = new ArrayList<>();
            for (com.ralrobex.domain.payment.l1.Tokens tk : token)
                tokenList.add(new Tokens(tk));
            return tokenList;
        }
    }

    public Tokens(com.ralrobex.domain.payment.l1.Tokens token)
    {
        // Every field that the Parcel code carries is copied, and the source token must not be
        // null.
        this.setType(token.getType());
        this.setQrCode(token.getQrCode());
        this.setStatus(token.getStatus());
        this.setQrCodeId(token.getQrCodeId());
        this.setExpiry(token.getExpiry());
        this.setRoute(token.getRoute());
        this.setFare(token.getFare());
        this.setMasterQrCodeId(token.getMasterQrCodeId());
        this.setRefTxnId(token.getRefTxnId());
        this.setIssueTime(token.getIssueTime());
        this.setDisplayDate(token.getDisplayDate());
        this.setBleScanData(token.getBleScanData());
    }

    public Tokens(Parcel in)
    {
        this.setType(in.readString());
        this.setQrCode(in.readString());
        this.setStatus(in.readString());
        this.setQrCodeId(in.readString());
        this.setExpiry(in.readLong());

        // Routes are read into a fresh list using RouteDetails' class loader, then turned into the
        // domain list by RouteDetails.cast.
        List<RouteDetails> route = new ArrayList<>();
        in.readList(route, (RouteDetails.class.getClassLoader()));
        this.setRoute(RouteDetails.cast(route));

        this.setFare(in.readDouble());
        this.setMasterQrCodeId(in.readString());
        this.setRefTxnId(in.readString());
        this.setIssueTime(in.readLong());
        this.setDisplayDate(in.readLong());
        // The scan data arrives as the l0 parcelable that writeToParcel wrote, and it is stored
        // through the domain type's setter.
        this.setBleScanData((BleScanData) in.readParcelable(com.ralrobex.data.legacy.model.l0.BleScanData.class.getClassLoader()));
    }

    public void setRoutes(List<RouteDetails> routes){
        List<com.ralrobex.domain.payment.l0.RouteDetails> routeList = new ArrayList<>();
        // Each l0 route is wrapped in a new RouteDetails, and the list is stored through the
        // superclass setter, so routes must not be null because the loop iterates it directly.
        for(RouteDetails route: routes) routeList.add(new RouteDetails(route));
        super.setRoute(routeList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getType());
        dest.writeString(this.getQrCode());
        dest.writeString(this.getStatus());
        dest.writeString(this.getQrCodeId());
        dest.writeLong(this.getExpiry());
        // Routes are written as a generic list after castReverse, to match readList in the Parcel
        // constructor.
        dest.writeList(RouteDetails.castReverse(this.getRoute()));
        dest.writeDouble(this.getFare());
        dest.writeString(this.getMasterQrCodeId());
        dest.writeString(this.getRefTxnId());
        dest.writeLong(this.getIssueTime());
        dest.writeLong(this.getDisplayDate());
        // Scan data is written every time as a new l0 BleScanData wrapping the current value, so
        // the reader always finds a parcelable at this position.
        dest.writeParcelable(new com.ralrobex.data.legacy.model.l0.BleScanData(this.getBleScanData()), flags);
    }

    /**
     * Android uses this creator to rebuild tokens, and arrays of tokens, from a Parcel.
     */
    public static final Creator<Tokens> CREATOR = new Creator<Tokens>() {
        @Override
        public Tokens createFromParcel(Parcel in) {
            return new Tokens(in);
        }

        @Override
        public Tokens[] newArray(int size) {
            return new Tokens[size];
        }
    };

    @Override
    public String toString() {
        // Only the first four string fields are quoted, while the later strings and all the
        // numbers are printed bare.
        return "Tokens{" +
                "type='" + this.getType() + '\'' +
                ", qrCode='" + this.getQrCode() + '\'' +
                ", status='" + this.getStatus() + '\'' +
                ", qrCodeId='" + this.getQrCodeId() + '\'' +
                ", expiry=" + this.getExpiry() +
                ", route=" + this.getRoute() +
                ", fare=" + this.getFare() +
                ", masterQrCodeId=" + this.getMasterQrCodeId() +
                ", refTxnId=" + this.getRefTxnId() +
                ", issueTime=" + this.getIssueTime() +
                ", displayDate=" + this.getDisplayDate() +
                '}';
    }
}
