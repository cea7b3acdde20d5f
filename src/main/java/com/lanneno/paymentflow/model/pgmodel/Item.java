/*
 * Describes one item being paid for. It holds the amount, the type and action strings, validity
 * and activation dates, the owning user, a route list, nested pricing details, and attributes such
 * as concession and discount. It can be built empty and filled through setters, or built with the
 * four-argument constructor, which turns typed action and item-type values into their string
 * forms. For parceling, writeToParcel and the Parcel constructor share one fixed order of nineteen
 * values, including the nested User and PricingDetails parcelables and the route list.
 */
package com.lanneno.paymentflow.model.pgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanneno.agency.User;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.lanneno.agency.model.RouteDetails;

import java.util.ArrayList;

public class Item implements Parcelable {
    /**
     * Numeric validity in days, kept apart from the free-text validity field below; each is
     * parceled on its own.
     */
    private int validityInDays;
    private String validity;
    private String itemType;
    private String activationCriteria;
    /**
     * Stored as a double, so a decimal amount such as 0.1 is held as the nearest binary value
     * rather than exactly.
     */
    private double itemAmount;
    private String passCategory;
    private String companyIdentifier;
    private String concession;
    private String activationDate;
    private String expiryDate;
    private String activeRenewalDate;
    /**
     * A nested Parcelable. writeParcelable records its class, so readParcelable can rebuild it
     * using User's class loader.
     */
    private User user;
    private String itemAction;
    private String itemSubType;
    private String issuerIdentifier;
    private String issuerTag;

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * Declared after its accessors, but still parceled, as the last of the nineteen values.
     */
    private String discount;

    /**
     * Visible to subclasses and the package. After a read from a Parcel it is never null, because
     * the constructor creates an empty list before filling it.
     */
    protected ArrayList<RouteDetails> routeDetails;

    private PricingDetails pricingDetails;

    /**
     * Stores the action and item type as the strings from getActionName and getItemType. The
     * amount is parsed with Double.parseDouble, so "149.50" becomes 149.5, while a null or
     * non-numeric string throws. A null actionName or itemType throws a NullPointerException.
     * Every other field keeps its default value.
     */
    public Item(PaymentAction actionName, String itemAmount, String companyIdentifier, ItemType itemType) {
        this.itemAction = actionName.getActionName();
        this.itemAmount = Double.parseDouble(itemAmount);
        this.companyIdentifier = companyIdentifier;
        this.itemType = itemType.getItemType();
    }

    @Override
    public String toString() {
        // Nests the user, route list and pricing details through their own toString output.
        return "Item{" +
                "validityInDays=" + validityInDays +
                ", itemType='" + itemType + '\'' +
                ", itemAmount=" + itemAmount +
                ", companyIdentifier='" + companyIdentifier + '\'' +
                ", activationDate='" + activationDate + '\'' +
                ", expiryDate='" + expiryDate + '\'' +
                ", activeRenewalDate='" + activeRenewalDate + '\'' +
                ", user=" + user +
                ", itemAction='" + itemAction + '\'' +
                ", activationCriteria='" + activationCriteria + '\'' +
                ", itemSubType='" + itemSubType + '\'' +
                ", issuerIdentifier='" + issuerIdentifier + '\'' +
                ", issuerTag='" + issuerTag + '\'' +
                ", routeDetails=" + routeDetails +
                ", pricingDetails=" + pricingDetails +

                '}';
    }

    public String getActivationCriteria() {
        return activationCriteria;
    }

    public void setActivationCriteria(String activationCriteria) {
        this.activationCriteria = activationCriteria;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getPassCategory() {
        return passCategory;
    }

    public void setPassCategory(String passCategory) {
        this.passCategory = passCategory;
    }

    public String getConcession() {
        return concession;
    }

    public void setConcession(String concession) {
        this.concession = concession;
    }

    /**
     * Leaves every field at its default: null for strings and objects, 0 for validityInDays and
     * 0.0 for itemAmount.
     */
    public Item() {

    }


    public String getIssuerTag() {
        return issuerTag;
    }

    public void setIssuerTag(String issuerTag) {
        this.issuerTag = issuerTag;
    }

    public String getIssuerIdentifier() {
        return issuerIdentifier;
    }

    public void setIssuerIdentifier(String issuerIdentifier) {
        this.issuerIdentifier = issuerIdentifier;
    }


    public String getItemSubType() {
        return itemSubType;
    }

    public void setItemSubType(String itemSubType) {
        this.itemSubType = itemSubType;
    }

    public int getValidityInDays() {
        return validityInDays;
    }

    public void setValidityInDays(int validityInDays) {
        this.validityInDays = validityInDays;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public double getItemAmount() {
        return itemAmount;
    }

    public void setItemAmount(double itemAmount) {
        this.itemAmount = itemAmount;
    }

    public String getCompanyIdentifier() {
        return companyIdentifier;
    }

    public void setCompanyIdentifier(String companyIdentifier) {
        this.companyIdentifier = companyIdentifier;
    }

    public String getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(String activationDate) {
        this.activationDate = activationDate;
    }

    public String getItemAction() {
        return itemAction;
    }

    public void setItemAction(String itemAction) {
        this.itemAction = itemAction;
    }

    public ArrayList<RouteDetails> getRouteDetails() {
        return routeDetails;
    }

    public void setRouteDetails(ArrayList<RouteDetails> routeDetails) {
        this.routeDetails = routeDetails;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getActiveRenewalDate() {
        return activeRenewalDate;
    }

    public void setActiveRenewalDate(String activeRenewalDate) {
        this.activeRenewalDate = activeRenewalDate;
    }

    public PricingDetails getPricingDetails() {
        return pricingDetails;
    }

    public void setPricingDetails(PricingDetails pricingDetails) {
        this.pricingDetails = pricingDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence of nineteen values is the parcel format. validity, passCategory,
        // concession and discount come after pricingDetails, so any change here must be mirrored
        // in the same position in the Parcel constructor.
        dest.writeInt(this.validityInDays);
        dest.writeString(this.itemType);
        dest.writeDouble(this.itemAmount);
        dest.writeString(this.companyIdentifier);
        dest.writeString(this.activationDate);
        dest.writeString(this.expiryDate);
        dest.writeString(this.activeRenewalDate);
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.itemAction);
        dest.writeString(this.activationCriteria);
        dest.writeString(this.itemSubType);
        dest.writeString(this.issuerIdentifier);
        dest.writeString(this.issuerTag);
        // writeList tags each element with its type, which lets readList rebuild the RouteDetails
        // entries with the class loader it is given.
        dest.writeList(this.routeDetails);
        dest.writeParcelable(this.pricingDetails, flags);
        dest.writeString(this.validity);
        dest.writeString(this.passCategory);
        dest.writeString(this.concession);
        dest.writeString(this.discount);
    }

    protected Item(Parcel in) {
        this.validityInDays = in.readInt();
        this.itemType = in.readString();
        this.itemAmount = in.readDouble();
        this.companyIdentifier = in.readString();
        this.activationDate = in.readString();
        this.expiryDate = in.readString();
        this.activeRenewalDate = in.readString();
        // The class loader must be able to load the class name that writeParcelable stored, here
        // User.
        this.user = in.readParcelable(User.class.getClassLoader());
        this.itemAction = in.readString();
        this.activationCriteria = in.readString();
        this.itemSubType = in.readString();
        this.issuerIdentifier = in.readString();
        this.issuerTag = in.readString();
        // A fresh list is created first because readList adds into an existing list instead of
        // returning one.
        this.routeDetails = new ArrayList<RouteDetails>();
        in.readList(this.routeDetails, RouteDetails.class.getClassLoader());
        this.pricingDetails = in.readParcelable(PricingDetails.class.getClassLoader());
        this.validity = in.readString();
        this.passCategory = in.readString();
        this.concession = in.readString();
        this.discount = in.readString();
    }

    /**
     * Android uses this to rebuild an Item from a Parcel and to allocate empty arrays of items.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
