/*
 * Models one booking in the payment flow. It holds the item type, company and payment action, the
 * route and its two stops, pricing, the items bought, and status, amount and reference fields,
 * with money kept as strings. Instances are created empty or from four core values and filled
 * through setters, then passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle all 26 fields in one fixed order, enums as ordinals and lists through
 * writeList, so the two methods must always change together.
 */
package com.lanneno.paymentflow.model.pgmodel;

import android.os.Parcel;

import com.ralrobex.data.legacy.model.l0.PgStop;
import com.ralrobex.data.legacy.model.l1.CustomerDetails;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;

import java.util.ArrayList;

/**
 * This class contains data for booking details
 */
public class BookingDetails implements android.os.Parcelable {
    private ItemType itemType;
    private Company company;
    private PaymentAction action;
    /**
     * amount and the totals from baseAmount to unpaidAmount are strings rather than numbers. Any
     * arithmetic needs the caller to parse them, and a null value stays null through a parcel
     * round trip.
     */
    private String amount;
    private String agencyId;
    private String routeNo;
    private PgStop source;
    private PgStop destination;
    private PricingDetails pricingDetails;
    /**
     * The four list fields, items, bookingItemsList, bookingPaymentDetailsList and
     * customerDetails, are null on a newly constructed object. After the Parcel constructor they
     * are never null, because it always creates them, possibly empty.
     */
    private ArrayList<Item> items;
    private String bookingId;
    private String paymentStatus;
    private String paymentStatusMessage;
    private String companyStatus;
    private String companyStatusMessage;
    private String baseAmount;
    private String totalAmount;
    private String totalSurcharge;
    private String totalTax;
    private String totalDiscount;
    private String bookingDateTime;
    private String companyReferenceId;
    private String unpaidAmount;
    private ArrayList<BookingItems> bookingItemsList;
    private ArrayList<BookingPaymentDetails> bookingPaymentDetailsList;
    private ArrayList<CustomerDetails> customerDetails;

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this
     * booking.
     */
    public ArrayList<BookingItems> getBookingItemsList() {
        return bookingItemsList;
    }

    public void setBookingItemsList(ArrayList<BookingItems> bookingItemsList) {
        this.bookingItemsList = bookingItemsList;
    }

    public ArrayList<BookingPaymentDetails> getBookingPaymentDetailsList() {
        return bookingPaymentDetailsList;
    }

    public void setBookingPaymentDetailsList(ArrayList<BookingPaymentDetails> bookingPaymentDetailsList) {
        this.bookingPaymentDetailsList = bookingPaymentDetailsList;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentStatusMessage() {
        return paymentStatusMessage;
    }

    public void setPaymentStatusMessage(String paymentStatusMessage) {
        this.paymentStatusMessage = paymentStatusMessage;
    }

    public String getCompanyStatus() {
        return companyStatus;
    }

    public void setCompanyStatus(String companyStatus) {
        this.companyStatus = companyStatus;
    }

    public String getCompanyStatusMessage() {
        return companyStatusMessage;
    }

    public void setCompanyStatusMessage(String companyStatusMessage) {
        this.companyStatusMessage = companyStatusMessage;
    }

    public String getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(String baseAmount) {
        this.baseAmount = baseAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalSurcharge() {
        return totalSurcharge;
    }

    public void setTotalSurcharge(String totalSurcharge) {
        this.totalSurcharge = totalSurcharge;
    }

    public String getTotalTax() {
        return totalTax;
    }

    public void setTotalTax(String totalTax) {
        this.totalTax = totalTax;
    }

    public String getTotalDiscount() {
        return totalDiscount;
    }

    public void setTotalDiscount(String totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public String getBookingDateTime() {
        return bookingDateTime;
    }

    public void setBookingDateTime(String bookingDateTime) {
        this.bookingDateTime = bookingDateTime;
    }

    public String getCompanyReferenceId() {
        return companyReferenceId;
    }

    public void setCompanyReferenceId(String companyReferenceId) {
        this.companyReferenceId = companyReferenceId;
    }

    public String getUnpaidAmount() {
        return unpaidAmount;
    }

    public void setUnpaidAmount(String unpaidAmount) {
        this.unpaidAmount = unpaidAmount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public PgStop getSource() {
        return source;
    }

    public void setSource(PgStop source) {
        this.source = source;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public PgStop getDestination() {
        return destination;
    }

    public void setDestination(PgStop destination) {
        this.destination = destination;
    }

    public String getRouteNo() {
        return routeNo;
    }

    public void setRouteNo(String routeNo) {
        this.routeNo = routeNo;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public PaymentAction getAction() {
        return action;
    }

    public void setAction(PaymentAction action) {
        this.action = action;
    }

    public PricingDetails getPricingDetails() {
        return pricingDetails;
    }

    public void setPricingDetails(PricingDetails pricingDetails) {
        this.pricingDetails = pricingDetails;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so null fields print as null and lists print through each
        // element's toString. String fields are wrapped in single quotes; enum and object fields
        // are not.
        return "BookingDetails{" +
                "itemType=" + itemType +
                ", company=" + company +
                ", action=" + action +
                ", amount='" + amount + '\'' +
                ", agencyId='" + agencyId + '\'' +
                ", routeNo='" + routeNo + '\'' +
                ", source=" + source +
                ", destination=" + destination +
                ", pricingDetails=" + pricingDetails +
                ", items=" + items +
                ", bookingId='" + bookingId + '\'' +
                ", paymentStatus='" + paymentStatus + '\'' +
                ", paymentStatusMessage='" + paymentStatusMessage + '\'' +
                ", companyStatus='" + companyStatus + '\'' +
                ", companyStatusMessage='" + companyStatusMessage + '\'' +
                ", baseAmount='" + baseAmount + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                ", totalSurcharge='" + totalSurcharge + '\'' +
                ", totalTax='" + totalTax + '\'' +
                ", totalDiscount='" + totalDiscount + '\'' +
                ", bookingDateTime='" + bookingDateTime + '\'' +
                ", companyReferenceId='" + companyReferenceId + '\'' +
                ", unpaidAmount='" + unpaidAmount + '\'' +
                ", bookingItemsList=" + bookingItemsList +
                ", bookingPaymentDetailsList=" + bookingPaymentDetailsList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums go out as their ordinal, with -1 standing for null. Reordering or inserting
        // constants in ItemType, Company or PaymentAction changes which constant a written ordinal maps
        // to when it is read back.
        dest.writeInt(this.itemType == null ? -1 : this.itemType.ordinal());
        dest.writeInt(this.company == null ? -1 : this.company.ordinal());
        dest.writeInt(this.action == null ? -1 : this.action.ordinal());
        // Strings may be null: writeString records the null, and readString returns null at the
        // same slot.
        dest.writeString(this.amount);
        dest.writeString(this.agencyId);
        dest.writeString(this.routeNo);
        // Each Parcelable child is written with a class marker, and the reader rebuilds it with
        // the class loader of its declared type. A null child is written as a null marker and read
        // back as null.
        dest.writeParcelable(this.source, flags);
        dest.writeParcelable(this.destination, flags);
        dest.writeParcelable(this.pricingDetails, flags);
        // A null list is written as a null marker. The Parcel constructor reads it into a fresh
        // empty list, so null becomes empty after a round trip.
        dest.writeList(this.items);
        dest.writeString(this.bookingId);
        dest.writeString(this.paymentStatus);
        dest.writeString(this.paymentStatusMessage);
        dest.writeString(this.companyStatus);
        dest.writeString(this.companyStatusMessage);
        dest.writeString(this.baseAmount);
        dest.writeString(this.totalAmount);
        dest.writeString(this.totalSurcharge);
        dest.writeString(this.totalTax);
        dest.writeString(this.totalDiscount);
        dest.writeString(this.bookingDateTime);
        dest.writeString(this.companyReferenceId);
        dest.writeString(this.unpaidAmount);
        dest.writeList(this.bookingItemsList);
        dest.writeList(this.bookingPaymentDetailsList);
        // customerDetails is written last. A new field appended after it must also be read after
        // customerDetails in the Parcel constructor.
        dest.writeList(this.customerDetails);
    }

    /**
     * Leaves every field null, including all four lists.
     */
    public BookingDetails() {
    }

    /**
     * Sets only action, company, itemType and pricingDetails, through their setters. Every other
     * field, the lists included, stays null until set. For example, if such an object is parcelled
     * right away, it comes back with those four values, null strings and stops, and four empty
     * lists where the nulls were.
     */
    public BookingDetails(PaymentAction action, Company company, ItemType itemType, PricingDetails pricingDetails) {
        setAction(action);
        setCompany(company);
        setItemType(itemType);
        setPricingDetails(pricingDetails);
    }

    protected BookingDetails(Parcel in) {
        int tmpItemType = in.readInt();
        // A stored -1 restores null. Any other value indexes values(): 0 gives the first constant,
        // and a value at or past the constant count throws ArrayIndexOutOfBoundsException.
        this.itemType = tmpItemType == -1 ? null : ItemType.values()[tmpItemType];
        int tmpCompany = in.readInt();
        this.company = tmpCompany == -1 ? null : Company.values()[tmpCompany];
        int tmpAction = in.readInt();
        this.action = tmpAction == -1 ? null : PaymentAction.values()[tmpAction];
        this.amount = in.readString();
        this.agencyId = in.readString();
        this.routeNo = in.readString();
        this.source = in.readParcelable(PgStop.class.getClassLoader());
        this.destination = in.readParcelable(PgStop.class.getClassLoader());
        this.pricingDetails = in.readParcelable(PricingDetails.class.getClassLoader());
        // Each list is created before readList because readList adds into an existing list instead
        // of returning a new one. The class loader passed in lets the platform rebuild the Item
        // elements.
        this.items = new ArrayList<Item>();
        in.readList(this.items, Item.class.getClassLoader());
        this.bookingId = in.readString();
        this.paymentStatus = in.readString();
        this.paymentStatusMessage = in.readString();
        this.companyStatus = in.readString();
        this.companyStatusMessage = in.readString();
        this.baseAmount = in.readString();
        this.totalAmount = in.readString();
        this.totalSurcharge = in.readString();
        this.totalTax = in.readString();
        this.totalDiscount = in.readString();
        this.bookingDateTime = in.readString();
        this.companyReferenceId = in.readString();
        this.unpaidAmount = in.readString();
        this.bookingItemsList = new ArrayList<BookingItems>();
        in.readList(this.bookingItemsList, BookingItems.class.getClassLoader());
        this.bookingPaymentDetailsList = new ArrayList<BookingPaymentDetails>();
        in.readList(this.bookingPaymentDetailsList, BookingPaymentDetails.class.getClassLoader());
        this.customerDetails = new ArrayList<CustomerDetails>();
        in.readList(this.customerDetails, CustomerDetails.class.getClassLoader());
    }

    /**
     * The platform uses CREATOR to rebuild a BookingDetails from a parcel. newArray only allocates
     * an array of the given size, filled with nulls.
     */
    public static final Creator<BookingDetails> CREATOR = new Creator<BookingDetails>() {
        @Override
        public BookingDetails createFromParcel(Parcel source) {
            return new BookingDetails(source);
        }

        @Override
        public BookingDetails[] newArray(int size) {
            return new BookingDetails[size];
        }
    };

    /**
     * Returns the stored list itself. It is null on a newly constructed object, but never null
     * after a parcel round trip.
     */
    public ArrayList<CustomerDetails> getCustomerDetails() {
        return customerDetails;
    }

    public void setCustomerDetails(ArrayList<CustomerDetails> customerDetails) {
        this.customerDetails = customerDetails;
    }
}
