/*
 * Describes one item within a booking: its routes, validity days and expiry, type and subtype,
 * identifiers, activation time, attributes, and base, total and surcharge amounts kept as doubles.
 * BookingDetails carries a list of these through writeList, and each element is rebuilt through
 * CREATOR. writeToParcel and the Parcel constructor follow the same twelve-field order. Each
 * primitive must be read with the matching type, or every later field in the parcel is misread.
 */
package com.lanneno.paymentflow.model.pgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanneno.agency.model.RouteDetails;

import java.util.ArrayList;

/**
 * This class contains data for booking items
 */
public class BookingItems implements android.os.Parcelable {

    /**
     * Never null after a parcel read: the Parcel constructor always creates this list and fills
     * it, leaving it empty if a null was written.
     */
    private ArrayList<RouteDetails> bookingItemRoutesList;

    private int validityDays;
    private String expiryDate;
    private String itemType;
    private int bookingItemId;
    private long activationDate;
    private String companyItemId;
    private ItemAttribute itemAttribute;
    /**
     * The item amounts are doubles, unlike the string totals in BookingDetails. When never set
     * they default to 0.0 rather than null, and they travel through writeDouble and readDouble.
     */
    private double baseAmount;
    private double totalAmount;
    private double totalSurcharge;
    private String itemSubType;


    public ArrayList<RouteDetails> getBookingItemRoutesList() {
        return bookingItemRoutesList;
    }

    public void setBookingItemRoutesList(ArrayList<RouteDetails> bookingItemRoutesList) {
        this.bookingItemRoutesList = bookingItemRoutesList;
    }

    public int getValidityDays() {
        return validityDays;
    }

    public void setValidityDays(int validityDays) {
        this.validityDays = validityDays;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public int getBookingItemId() {
        return bookingItemId;
    }

    public void setBookingItemId(int bookingItemId) {
        this.bookingItemId = bookingItemId;
    }

    public long getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(long activationDate) {
        this.activationDate = activationDate;
    }

    public String getCompanyItemId() {
        return companyItemId;
    }

    public void setCompanyItemId(String companyItemId) {
        this.companyItemId = companyItemId;
    }

    /**
     * Returns 0, meaning none of the written fields carries a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.bookingItemRoutesList);
        // validityDays and bookingItemId are ints and activationDate is a long. The reader must
        // use readInt and readLong at the same positions, because reading an int where a long was
        // written shifts every later field.
        dest.writeInt(this.validityDays);
        dest.writeString(this.expiryDate);
        dest.writeString(this.itemType);
        dest.writeInt(this.bookingItemId);
        dest.writeLong(this.activationDate);
        dest.writeString(this.companyItemId);
        // itemAttribute is written with its class marker and the caller's flags. A null value
        // reads back as null.
        dest.writeParcelable(this.itemAttribute, flags);
        dest.writeDouble(this.baseAmount);
        dest.writeDouble(this.totalAmount);
        dest.writeDouble(this.totalSurcharge);
        dest.writeString(this.itemSubType);
    }

    /**
     * Leaves object fields null and numeric fields at zero, so the route list is null until set.
     */
    public BookingItems() {
    }

    protected BookingItems(Parcel in) {
        // The list is created first because readList fills a given list rather than returning one.
        // RouteDetails's class loader lets the elements be rebuilt.
        this.bookingItemRoutesList = new ArrayList<RouteDetails>();
        in.readList(this.bookingItemRoutesList, RouteDetails.class.getClassLoader());
        this.validityDays = in.readInt();
        this.expiryDate = in.readString();
        this.itemType = in.readString();
        this.bookingItemId = in.readInt();
        this.activationDate = in.readLong();
        this.companyItemId = in.readString();
        this.itemAttribute = in.readParcelable(ItemAttribute.class.getClassLoader());
        this.baseAmount = in.readDouble();
        this.totalAmount = in.readDouble();
        this.totalSurcharge = in.readDouble();
        this.itemSubType = in.readString();
    }

    /**
     * The platform uses this creator to rebuild items from a parcel, for example when
     * BookingDetails reads its bookingItemsList with this class's loader.
     */
    public static final Parcelable.Creator<BookingItems> CREATOR = new Parcelable.Creator<BookingItems>() {
        public BookingItems createFromParcel(Parcel source) {
            return new BookingItems(source);
        }

        public BookingItems[] newArray(int size) {
            return new BookingItems[size];
        }
    };

    public ItemAttribute getItemAttribute() {
        return itemAttribute;
    }

    @Override
    public String toString() {
        // Concatenation prints nulls as null and doubles in Java's default form, so a total of 120
        // shows as 120.0. expiryDate and itemSubType are strings but are not wrapped in quotes,
        // unlike itemType and companyItemId.
        return "BookingItems{" +
                "bookingItemRoutesList=" + bookingItemRoutesList +
                ", validityDays=" + validityDays +
                ", expiryDate=" + expiryDate +
                ", itemType='" + itemType + '\'' +
                ", bookingItemId=" + bookingItemId +
                ", activationDate=" + activationDate +
                ", companyItemId='" + companyItemId + '\'' +
                ", itemAttribute=" + itemAttribute +
                ", baseAmount=" + baseAmount +
                ", totalAmount=" + totalAmount +
                ", totalSurcharge=" + totalSurcharge +
                ", itemSubType=" + itemSubType +
                '}';
    }

    public void setItemAttribute(ItemAttribute itemAttribute) {
        this.itemAttribute = itemAttribute;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(double baseAmount) {
        this.baseAmount = baseAmount;
    }

    public double getTotalSurcharge() {
        return totalSurcharge;
    }

    public void setTotalSurcharge(double totalSurcharge) {
        this.totalSurcharge = totalSurcharge;
    }

    public String getItemSubType() {
        return itemSubType;
    }

    public void setItemSubType(String itemSubType) {
        this.itemSubType = itemSubType;
    }
}
