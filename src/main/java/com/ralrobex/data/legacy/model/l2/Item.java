/*
 * Parcelable form of the domain payment Item, holding the item's type, amount, dates, user,
 * routes, pricing, penalty and issuer values so it can be placed in an Android Parcel.
 * writeToParcel flattens the fields in a fixed order, wrapping the nested user, pricing, route and
 * penalty values in their legacy Parcelable classes. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order. The protected domain-copy constructor and
 * castReverse turn domain items into this type, and cast goes the other way.
 */
package com.ralrobex.data.legacy.model.l2;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.data.legacy.model.l0.Penalty;
import com.ralrobex.data.legacy.model.l0.RouteDetails;
import com.ralrobex.data.legacy.model.l0.User;
import com.ralrobex.data.legacy.model.l1.PricingDetails;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.domain.payment.common.ItemType;

import java.util.ArrayList;
import java.util.List;

public class Item extends com.ralrobex.domain.payment.l2.Item implements Parcelable {
    /**
     * Android finds this field by name. A subclass that adds fields must declare its own, or
     * parcels it writes would be rebuilt through this one as a plain Item.
     */
    public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel parcel) {
            return new Item(parcel);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    public Item(PaymentAction paymentAction, String primaryValue, String secondaryValue, ItemType itemType) {
        super(paymentAction, primaryValue, secondaryValue, itemType);
    }

    /**
     * Returns a new list holding the same element objects, typed as the domain Item. A null list
     * gives null.
     */
    public static List<com.ralrobex.domain.payment.l2.Item> cast(List<Item> list) {
        List<com.ralrobex.domain.payment.l2.Item> result;
        if (list == null) {
            result = null;
        } else {
            result = new ArrayList<>();
            for (Item item : list) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Wraps each domain item in a plain Item through the protected copy constructor. The
     * registration strings that BestRegistrationItem.castReverse copies are not carried here. A
     * null list gives null.
     */
    public static List<Item> castReverse(List<com.ralrobex.domain.payment.l2.Item> list) {
        List<Item> result;
        if (list == null) {
            result = null;
        } else {
            result = new ArrayList<>();
            for (com.ralrobex.domain.payment.l2.Item item : list) {
                result.add(new Item(item));
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // String values are wrapped in single quotes; numbers and nested objects are printed
        // through their own toString.
        return "Item{validityInDays=" + getValidityInDays() + ", itemType=\'" + getItemType() + '\'' + ", itemAmount=" + getItemAmount() + ", companyIdentifier=\'" + getCompanyIdentifier() + '\'' + ", activationDate=\'" + getActivationDate() + '\'' + ", expiryDate=\'" + getExpiryDate() + '\'' + ", activeRenewalDate=\'" + getActiveRenewalDate() + '\'' + ", user=" + getUser() + ", itemAction=\'" + getItemAction() + '\'' + ", activationCriteria=\'" + getActivationCriteria() + '\'' + ", itemSubType=\'" + getItemSubType() + '\'' + ", issuerIdentifier=\'" + getIssuerIdentifier() + '\'' + ", issuerTag=\'" + getIssuerTag() + '\'' + ", routeDetails=" + getRouteDetails() + ", pricingDetails=" + getPricingDetails() + ", penalty=" + getPenalty() + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Item() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order is the wire format. The Parcel constructor reads the values in exactly this
        // sequence, and BestRegistrationItem appends its strings after the last one. Inserting or
        // moving a write here shifts every later field for both classes.
        parcel.writeInt(getValidityInDays());
        parcel.writeString(getItemType());
        parcel.writeDouble(getItemAmount());
        parcel.writeString(getCompanyIdentifier());
        parcel.writeString(getActivationDate());
        parcel.writeString(getExpiryDate());
        parcel.writeString(getActiveRenewalDate());
        // User and PricingDetails are written as new legacy wrappers around the domain objects,
        // because writeParcelable needs a Parcelable. The read side casts them back to their
        // domain types.
        parcel.writeParcelable(new User(getUser()), flags);
        parcel.writeString(getItemAction());
        parcel.writeString(getActivationCriteria());
        parcel.writeString(getItemSubType());
        parcel.writeString(getIssuerIdentifier());
        parcel.writeString(getIssuerTag());
        // Route and penalty lists are converted to legacy Parcelable lists so writeList can
        // flatten their entries.
        parcel.writeList(RouteDetails.castReverse(getRouteDetails()));
        parcel.writeParcelable(new PricingDetails(getPricingDetails()), flags);
        parcel.writeString(getValidity());
        parcel.writeString(getPassCategory());
        parcel.writeString(getConcession());
        parcel.writeString(getDiscount());
        parcel.writeString(getRefTxnId());
        parcel.writeList(Penalty.castReverse(getPenalty()));
        parcel.writeInt(getItemExtendedTypeId());
        parcel.writeString(getItemExtendedType());
    }

    /**
     * Copies each property through its getter and setter, passing nested objects and lists on as
     * returned. BestRegistrationItem chains to it with super(item).
     */
    protected Item(com.ralrobex.domain.payment.l2.Item item) {
        setValidityInDays(item.getValidityInDays());
        setItemType(item.getItemType());
        setItemAmount(item.getItemAmount());
        setCompanyIdentifier(item.getCompanyIdentifier());
        setActivationDate(item.getActivationDate());
        setExpiryDate(item.getExpiryDate());
        setActiveRenewalDate(item.getActiveRenewalDate());
        setUser(item.getUser());
        setItemAction(item.getItemAction());
        setActivationCriteria(item.getActivationCriteria());
        setItemSubType(item.getItemSubType());
        setIssuerIdentifier(item.getIssuerIdentifier());
        setIssuerTag(item.getIssuerTag());
        setRouteDetails(item.getRouteDetails());
        setPricingDetails(item.getPricingDetails());
        setValidity(item.getValidity());
        setPassCategory(item.getPassCategory());
        setConcession(item.getConcession());
        setDiscount(item.getDiscount());
        setRefTxnId(item.getRefTxnId());
        setPenalty(item.getPenalty());
        setItemExtendedTypeId(item.getItemExtendedTypeId());
        setItemExtendedType(item.getItemExtendedType());
    }

    /**
     * Mirrors writeToParcel field for field. A subclass calls it first and then reads its own
     * values, which begin where this constructor stops. Lists are read into legacy ArrayLists with
     * the element class loader and converted back to domain lists.
     */
    protected Item(Parcel parcel) {
        setValidityInDays(parcel.readInt());
        setItemType(parcel.readString());
        setItemAmount(parcel.readDouble());
        setCompanyIdentifier(parcel.readString());
        setActivationDate(parcel.readString());
        setExpiryDate(parcel.readString());
        setActiveRenewalDate(parcel.readString());
        setUser((com.ralrobex.domain.payment.l0.User) parcel.readParcelable(User.class.getClassLoader()));
        setItemAction(parcel.readString());
        setActivationCriteria(parcel.readString());
        setItemSubType(parcel.readString());
        setIssuerIdentifier(parcel.readString());
        setIssuerTag(parcel.readString());
        ArrayList<RouteDetails> arrayList = new ArrayList<>();
        parcel.readList(arrayList, RouteDetails.class.getClassLoader());
        setRouteDetails(RouteDetails.cast(arrayList));
        setPricingDetails((com.ralrobex.domain.payment.l1.PricingDetails) parcel.readParcelable(PricingDetails.class.getClassLoader()));
        setValidity(parcel.readString());
        setPassCategory(parcel.readString());
        setConcession(parcel.readString());
        setDiscount(parcel.readString());
        setRefTxnId(parcel.readString());
        ArrayList<Penalty> arrayList2 = new ArrayList<>();
        parcel.readList(arrayList2, Penalty.class.getClassLoader());
        setPenalty(Penalty.cast(arrayList2));
        setItemExtendedTypeId(parcel.readInt());
        setItemExtendedType(parcel.readString());
    }
}
