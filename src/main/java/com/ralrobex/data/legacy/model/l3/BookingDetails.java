/*
 * Adapts the domain booking model to Android Parcelable so bookings can be passed between
 * components. Conversion runs both ways: cast upcasts a list of these objects to the domain type,
 * while castReverse and the copy constructor build parcelable objects from domain ones field by
 * field. writeToParcel and the Parcel constructor must handle the same fields in the same order,
 * converting nested objects and lists through the legacy model classes' wrappers and cast helpers.
 * updateResponse merges selected fields of a later booking into this one.
 */
package com.ralrobex.data.legacy.model.l3;

import amazonpay.silentpay.ProcessChargeResponse;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.data.legacy.model.l0.BookingPaymentDetails;
import com.ralrobex.data.legacy.model.l0.PgStop;
import com.ralrobex.data.legacy.model.l1.CustomerDetails;
import com.ralrobex.data.legacy.model.l1.PricingDetails;
import com.ralrobex.data.legacy.model.l2.BestRegistrationItem;
import com.ralrobex.data.legacy.model.l2.BookingItems;
import com.ralrobex.data.legacy.model.l2.Item;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;

import java.util.ArrayList;
import java.util.List;

public class BookingDetails extends com.ralrobex.domain.payment.l3.BookingDetails implements Parcelable {

    public BookingDetails() {
    }

    public BookingDetails(PaymentAction action, Agency2 company, ItemType itemType, PricingDetails pricingDetails) {
        super(action, company, itemType, pricingDetails);
    }

    /**
     * Returns a new list holding the same objects typed as the base class. Null gives null and an
     * empty list gives an empty list.
     */
    public static List<com.ralrobex.domain.payment.l3.BookingDetails> cast(List<BookingDetails> list) {
        List<com.ralrobex.domain.payment.l3.BookingDetails> castedList = list == null ? null : new ArrayList<>();
        if (list != null)
            for (BookingDetails item : list) {
                castedList.add(item);
            }

        return castedList;
    }

    /**
     * Copies each domain booking into a new BookingDetails through the copy constructor so it can
     * be parceled. Null gives null.
     */
    public static List<BookingDetails> castReverse(List<com.ralrobex.domain.payment.l3.BookingDetails> list) {
        List<BookingDetails> castedList = list == null ? null : new ArrayList<>();
        if (list != null)
            for (com.ralrobex.domain.payment.l3.BookingDetails item : list) {
                castedList.add(new BookingDetails(item));
            }

        return castedList;
    }

    /**
     * Copies through the domain getters and setters every field that writeToParcel writes. A null
     * argument throws NullPointerException.
     */
    public BookingDetails(com.ralrobex.domain.payment.l3.BookingDetails bookingDetails) {
        setItemType(bookingDetails.getItemType());
        setCompany(bookingDetails.getCompany());
        setAction(bookingDetails.getAction());

        setAmount(bookingDetails.getAmount());
        setAgencyId(bookingDetails.getAgencyId());
        setRouteNo(bookingDetails.getRouteNo());
        setSource(bookingDetails.getSource());
        setDestination(bookingDetails.getDestination());

        setPricingDetails(bookingDetails.getPricingDetails());
        setItems(bookingDetails.getItems());

        setBookingId(bookingDetails.getBookingId());
        setPaymentStatus(bookingDetails.getPaymentStatus());
        setPaymentStatusMessage(bookingDetails.getPaymentStatusMessage());
        setCompanyStatus(bookingDetails.getCompanyStatus());
        setCompanyStatusMessage(bookingDetails.getCompanyStatusMessage());

        setBaseAmount(bookingDetails.getBaseAmount());
        setTotalAmount(bookingDetails.getTotalAmount());
        setTotalSurcharge(bookingDetails.getTotalSurcharge());
        setTotalTax(bookingDetails.getTotalTax());
        setTotalDiscount(bookingDetails.getTotalDiscount());
        setBookingDateTime(bookingDetails.getBookingDateTime());
        setCompanyReferenceId(bookingDetails.getCompanyReferenceId());
        setUnpaidAmount(bookingDetails.getUnpaidAmount());

        setBookingItemsList(bookingDetails.getBookingItemsList());
        setBookingPaymentDetailsList(bookingDetails.getBookingPaymentDetailsList());
        setCustomerDetails(bookingDetails.getCustomerDetails());

    }

    @Override
    public String toString() {
        return "BookingDetails{" +
                "itemType=" + getItemType() +
                ", company=" + getCompany() +
                ", action=" + getAction() +
                ", amount='" + getAmount() + '\'' +
                ", agencyId='" + getAgencyId() + '\'' +
                ", routeNo='" + getRouteNo() + '\'' +
                ", source=" + getSource() +
                ", destination=" + getDestination() +
                ", pricingDetails=" + getPricingDetails() +
                ", items=" + getItems() +
                ", bookingId='" + getBookingId() + '\'' +
                ", paymentStatus='" + getPaymentStatus() + '\'' +
                ", paymentStatusMessage='" + getPaymentStatusMessage() + '\'' +
                ", companyStatus='" + getCompanyStatus() + '\'' +
                ", companyStatusMessage='" + getCompanyStatusMessage() + '\'' +
                ", baseAmount='" + getBaseAmount() + '\'' +
                ", totalAmount='" + getTotalAmount() + '\'' +
                ", totalSurcharge='" + getTotalSurcharge() + '\'' +
                ", totalTax='" + getTotalTax() + '\'' +
                ", totalDiscount='" + getTotalDiscount() + '\'' +
                ", bookingDateTime='" + getBookingDateTime() + '\'' +
                ", companyReferenceId='" + getCompanyReferenceId() + '\'' +
                ", unpaidAmount='" + getUnpaidAmount() + '\'' +
                ", bookingItemsList=" + getBookingItemsList() +
                ", bookingPaymentDetailsList=" + getBookingPaymentDetailsList() +
                ", customerDetails=" + getCustomerDetails() +
                '}';
    }

    /**
     * Returns null for every booking; no charge response is held in this class.
     */
    public ProcessChargeResponse getProcessChargeResponse() {
        return null;
    }

    @Override
    public int describeContents() {
        // 0 tells the framework that no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums are written as their ordinal, with -1 for null. The Parcel constructor indexes
        // values() with that number, so both sides need the same constant order in ItemType,
        // Agency2 and PaymentAction.
        dest.writeInt(this.getItemType() == null ? -1 : this.getItemType().ordinal());
        dest.writeInt(this.getCompany() == null ? -1 : this.getCompany().ordinal());
        dest.writeInt(this.getAction() == null ? -1 : this.getAction().ordinal());
        dest.writeString(this.getAmount());
        dest.writeString(this.getAgencyId());
        dest.writeString(this.getRouteNo());
        // Stops and pricing are wrapped in their parcelable legacy types before writing, and the
        // reader restores them with those classes' loaders.
        dest.writeParcelable(new PgStop(this.getSource()), flags);
        dest.writeParcelable(new PgStop(this.getDestination()), flags);
        dest.writeParcelable(new PricingDetails(this.getPricingDetails()), flags);
        // Items are written as the list from BestRegistrationItem.castReverse and read back into a
        // list of Item, which Item.cast then converts.
        dest.writeList(BestRegistrationItem.castReverse(this.getItems()));

        // These writes must match the reads in the Parcel constructor in exact order, because
        // Parcel values carry no names.
        dest.writeString(this.getBookingId());
        dest.writeString(this.getPaymentStatus());
        dest.writeString(this.getPaymentStatusMessage());
        dest.writeString(this.getCompanyStatus());
        dest.writeString(this.getCompanyStatusMessage());
        dest.writeString(this.getBaseAmount());
        dest.writeString(this.getTotalAmount());
        dest.writeString(this.getTotalSurcharge());
        dest.writeString(this.getTotalTax());
        dest.writeString(this.getTotalDiscount());
        dest.writeString(this.getBookingDateTime());
        dest.writeString(this.getCompanyReferenceId());
        dest.writeString(this.getUnpaidAmount());
        // Each nested list is turned into its parcelable form by that class's castReverse and
        // restored with the matching cast.
        dest.writeList(BookingItems.castReverse(this.getBookingItemsList()));
        dest.writeList(BookingPaymentDetails.castReverse(this.getBookingPaymentDetailsList()));
        dest.writeList(CustomerDetails.castReverse(this.getCustomerDetails()));
    }

    /**
     * Reads in exactly the order writeToParcel wrote; -1 restores a null enum.
     */
    protected BookingDetails(Parcel in) {
        int tmpItemType = in.readInt();
        this.setItemType(tmpItemType == -1 ? null : ItemType.values()[tmpItemType]);
        int tmpCompany = in.readInt();
        this.setCompany(tmpCompany == -1 ? null : Agency2.values()[tmpCompany]);
        int tmpAction = in.readInt();
        this.setAction(tmpAction == -1 ? null : PaymentAction.values()[tmpAction]);
        this.setAmount(in.readString());
        this.setAgencyId(in.readString());
        this.setRouteNo(in.readString());
        this.setSource(in.readParcelable(PgStop.class.getClassLoader()));
        this.setDestination(in.readParcelable(PgStop.class.getClassLoader()));
        this.setPricingDetails(in.readParcelable(PricingDetails.class.getClassLoader()));

        // readList fills an existing list, so an empty one is made first and then converted to the
        // domain list type.
        List<Item> items = new ArrayList<>();
        in.readList(items, Item.class.getClassLoader());
        this.setItems(Item.cast(items));

        this.setBookingId(in.readString());
        this.setPaymentStatus(in.readString());
        this.setPaymentStatusMessage(in.readString());
        this.setCompanyStatus(in.readString());
        this.setCompanyStatusMessage(in.readString());
        this.setBaseAmount(in.readString());
        this.setTotalAmount(in.readString());
        this.setTotalSurcharge(in.readString());
        this.setTotalTax(in.readString());
        this.setTotalDiscount(in.readString());
        this.setBookingDateTime(in.readString());
        this.setCompanyReferenceId(in.readString());
        this.setUnpaidAmount(in.readString());

        List<BookingItems> itemsList = new ArrayList<>();
        in.readList(itemsList, BookingItems.class.getClassLoader());
        this.setBookingItemsList(BookingItems.cast(itemsList));

        List<BookingPaymentDetails> paymentList = new ArrayList<>();
        in.readList(paymentList, BookingPaymentDetails.class.getClassLoader());
        this.setBookingPaymentDetailsList(BookingPaymentDetails.cast(paymentList));

        List<CustomerDetails> customerList = new ArrayList<>();
        in.readList(customerList, CustomerDetails.class.getClassLoader());
        this.setCustomerDetails(CustomerDetails.cast(customerList));
    }

    /**
     * The framework uses this to rebuild bookings, and arrays of them, from a Parcel. It must be a
     * public static field named CREATOR.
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
     * Copies the booking id, amount, payment and company statuses with their messages, total and
     * base amounts, booking time, and the item and payment lists. Route, stops, pricing,
     * surcharge, tax, discount, unpaid amount, reference id and customer details keep their
     * current values.
     */
    public void updateResponse(BookingDetails response) {
        this.setBookingId(response.getBookingId());
        this.setAmount(response.getAmount());
        this.setPaymentStatus(response.getPaymentStatus());
        this.setPaymentStatusMessage(response.getPaymentStatusMessage());
        this.setCompanyStatus(response.getCompanyStatus());
        this.setCompanyStatusMessage(response.getCompanyStatusMessage());
        this.setTotalAmount(response.getTotalAmount());
        this.setBaseAmount(response.getBaseAmount());
        this.setBookingDateTime(response.getBookingDateTime());
        this.setBookingItemsList(response.getBookingItemsList());
        this.setBookingPaymentDetailsList(response.getBookingPaymentDetailsList());
    }

}
