/*
 * Parcelable form of the domain BookingItems, carrying one booked item with its routes, amounts,
 * dates, tokens, penalties and scans through an Android Parcel. Nested domain lists are turned
 * into their legacy Parcelable counterparts with castReverse before writeList, and back with cast
 * after readList. The attribute is wrapped in the legacy ItemAttribute for writing. The static
 * cast and castReverse convert whole lists between the domain type and this one.
 */
package com.ralrobex.data.legacy.model.l2;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.data.legacy.model.l0.ItemAttribute;
import com.ralrobex.data.legacy.model.l0.Penalty;
import com.ralrobex.data.legacy.model.l0.RouteDetails;
import com.ralrobex.data.legacy.model.l0.Scan;
import com.ralrobex.data.legacy.model.l1.Tokens;

import java.util.ArrayList;
import java.util.List;

public class BookingItems extends com.ralrobex.domain.payment.l2.BookingItems implements Parcelable {
    /**
     * Android finds this field by name to rebuild instances through the Parcel constructor.
     * newArray returns an array of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<BookingItems> CREATOR = new Parcelable.Creator<BookingItems>() {
        @Override
        public BookingItems createFromParcel(Parcel parcel) {
            return new BookingItems(parcel);
        }

        @Override
        public BookingItems[] newArray(int size) {
            return new BookingItems[size];
        }
    };

    public BookingItems() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each list is read into a fresh
     * legacy ArrayList using the element class's loader, so readList can create its parcelable
     * entries. The list is then converted to the domain list type before it is stored.
     */
    protected BookingItems(Parcel parcel) {
        ArrayList<RouteDetails> arrayList1 = new ArrayList<>();
        parcel.readList(arrayList1, RouteDetails.class.getClassLoader());
        setBookingItemRoutesList(RouteDetails.cast(arrayList1));
        setValidityDays(parcel.readInt());
        setExpiryDate(parcel.readString());
        setItemType(parcel.readString());
        setBookingItemId(parcel.readInt());
        setActivationDate(parcel.readLong());
        setCompanyItemId(parcel.readString());
        // The entry read back is the ItemAttribute written in writeToParcel, cast to the domain
        // type the setter takes.
        setItemAttribute((com.ralrobex.domain.payment.l0.ItemAttribute) parcel.readParcelable(ItemAttribute.class.getClassLoader()));
        setBaseAmount(parcel.readDouble());
        setTotalAmount(parcel.readDouble());
        setTotalSurcharge(parcel.readDouble());
        setItemSubType(parcel.readString());
        ArrayList<Tokens> arrayList = new ArrayList<>();
        parcel.readList(arrayList, Tokens.class.getClassLoader());
        setTokens(Tokens.cast(arrayList));
        setActiveRenewalDate(parcel.readLong());
        ArrayList<Penalty> arrayList2 = new ArrayList<>();
        parcel.readList(arrayList2, Penalty.class.getClassLoader());
        setPenalty(Penalty.cast(arrayList2));
        ArrayList<Scan> arrayList3 = new ArrayList<>();
        parcel.readList(arrayList3, Scan.class.getClassLoader());
        setScan(Scan.cast(arrayList3));
    }

    /**
     * Upcasts each element into a new list of the domain type; the elements are the same objects,
     * not copies. A null list gives null.
     */
    public static List<com.ralrobex.domain.payment.l2.BookingItems> cast(List<BookingItems> list) {
        List<com.ralrobex.domain.payment.l2.BookingItems> result;
        if (list == null) {
            result = null;
        } else {
            result = new ArrayList<>();
            for (BookingItems items : list) {
                result.add(items);
            }
        }
        return result;
    }

    /**
     * Builds a new BookingItems for each domain element through the copy constructor so the result
     * can be parceled. A null list gives null and an empty list gives an empty list.
     */
    public static List<BookingItems> castReverse(List<com.ralrobex.domain.payment.l2.BookingItems> list) {
        List<BookingItems> result;
        if (list == null) {
            result = null;
        } else {
            result = new ArrayList<>();
            for (com.ralrobex.domain.payment.l2.BookingItems items : list) {
                result.add(new BookingItems(items));
            }
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Copies each property through its getter and setter. Lists and the attribute object are
     * passed on as returned and are not cloned here.
     */
    public BookingItems(com.ralrobex.domain.payment.l2.BookingItems bookingItems) {
        setBookingItemRoutesList(bookingItems.getBookingItemRoutesList());
        setValidityDays(bookingItems.getValidityDays());
        setExpiryDate(bookingItems.getExpiryDate());
        setItemType(bookingItems.getItemType());
        setBookingItemId(bookingItems.getBookingItemId());
        setActivationDate(bookingItems.getActivationDate());
        setCompanyItemId(bookingItems.getCompanyItemId());
        setItemAttribute(bookingItems.getItemAttribute());
        setBaseAmount(bookingItems.getBaseAmount());
        setTotalAmount(bookingItems.getTotalAmount());
        setTotalSurcharge(bookingItems.getTotalSurcharge());
        setItemSubType(bookingItems.getItemSubType());
        setTokens(bookingItems.getTokens());
        setActiveRenewalDate(bookingItems.getActiveRenewalDate());
        setPenalty(bookingItems.getPenalty());
        setScan(bookingItems.getScan());
    }

    @Override
    public String toString() {
        return "BookingItems{bookingItemRoutesList=" + getBookingItemRoutesList() + ", validityDays=" + getValidityDays() + ", expiryDate=\'" + getExpiryDate() + '\'' + ", itemType=\'" + getItemType() + '\'' + ", itemSubType=\'" + getItemSubType() + '\'' + ", bookingItemId=" + getBookingItemId() + ", activationDate=" + getActivationDate() + ", companyItemId=\'" + getCompanyItemId() + '\'' + ", baseAmount=" + getBaseAmount() + ", totalAmount=" + getTotalAmount() + ", totalSurcharge=" + getTotalSurcharge() + ", tokens=" + getTokens() + ", itemAttribute=" + getItemAttribute() + ", penalty=" + getPenalty() + ", scan=" + getScan() + '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Each domain list is first turned into its legacy Parcelable form, because writeList must
        // be able to flatten every entry.
        parcel.writeList(RouteDetails.castReverse(getBookingItemRoutesList()));
        parcel.writeInt(getValidityDays());
        parcel.writeString(getExpiryDate());
        parcel.writeString(getItemType());
        parcel.writeInt(getBookingItemId());
        parcel.writeLong(getActivationDate());
        parcel.writeString(getCompanyItemId());
        // The domain attribute is wrapped in a new legacy ItemAttribute so it can be written as a
        // Parcelable. The Parcel constructor reads it back at this same position.
        parcel.writeParcelable(new ItemAttribute(getItemAttribute()), flags);
        parcel.writeDouble(getBaseAmount());
        parcel.writeDouble(getTotalAmount());
        parcel.writeDouble(getTotalSurcharge());
        parcel.writeString(getItemSubType());
        parcel.writeList(Tokens.castReverse(getTokens()));
        parcel.writeLong(getActiveRenewalDate());
        parcel.writeList(Penalty.castReverse(getPenalty()));
        parcel.writeList(Scan.castReverse(getScan()));
    }
}
