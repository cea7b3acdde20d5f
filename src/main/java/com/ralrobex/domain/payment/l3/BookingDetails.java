/*
 * Holds one booking's request and result data for payment handling: route stops, items, pricing,
 * action and agency, plus status, amount and date fields kept as strings and never parsed here.
 * The four-argument constructor fills the request side through setters. updateResponse then merges
 * result fields from another instance into this one. Some setters ignore null and some assign it,
 * so the order and content of later updates decide which values survive. Lists are stored and
 * returned by reference, so a caller that changes a returned list changes this object's state.
 */
package com.ralrobex.domain.payment.l3;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.domain.payment.l0.BookingPaymentDetails;
import com.ralrobex.domain.payment.l0.PgStop;
import com.ralrobex.domain.payment.l1.CustomerDetails;
import com.ralrobex.domain.payment.l1.PricingDetails;
import com.ralrobex.domain.payment.l2.BookingItems;
import com.ralrobex.domain.payment.l2.Item;

import java.util.List;

public class BookingDetails {
    private PgStop source;
    private PgStop destination;
    private List<Item> items;
    private ItemType itemType;
    private PaymentAction action;
    private Agency2 company;
    /**
     * setAmount skips null, so once an amount is stored no setter call can clear it back to null.
     */
    private String amount;
    private String agencyId;
    private String routeNo;
    private PricingDetails pricingDetails;
    /**
     * Always overwritten by updateResponse, even when the incoming value is null.
     */
    private String bookingId;
    /**
     * This field, the three status and message fields below it, and baseAmount and totalAmount all
     * have null-skipping setters, so they keep earlier values across partial updates.
     */
    private String paymentStatus;
    private String paymentStatusMessage;
    private String companyStatus;
    private String companyStatusMessage;
    private String baseAmount;
    private String totalAmount;
    /**
     * The surcharge, tax and discount totals are assigned directly, so passing null clears them,
     * and updateResponse never copies them.
     */
    private String totalSurcharge;
    private String totalTax;
    private String totalDiscount;
    private String bookingDateTime;
    private String companyReferenceId;
    private String unpaidAmount;
    /**
     * Both booking lists are replaced wholesale by updateResponse, including replacement with
     * null.
     */
    private List<BookingItems> bookingItemsList;
    private List<BookingPaymentDetails> bookingPaymentDetailsList;
    private List<CustomerDetails> customerDetails;

    /**
     * Leaves every field null until setters are called.
     */
    public BookingDetails() {

    }

    //constructor
    public BookingDetails(PaymentAction action, Agency2 company, ItemType itemType, PricingDetails pricingDetails) {
        // Goes through setters that assign plainly, so null arguments are stored as null.
        setAction(action);
        setCompany(company);
        setItemType(itemType);
        setPricingDetails(pricingDetails);
    }

    public List<BookingItems> getBookingItemsList() {
        return bookingItemsList;
    }

    /**
     * Stores the caller's list object itself, so the caller and this object share it.
     */
    public void setBookingItemsList(List<BookingItems> bookingItemsList) {
        this.bookingItemsList = bookingItemsList;
    }

    public List<BookingPaymentDetails> getBookingPaymentDetailsList() {
        return bookingPaymentDetailsList;
    }

    public void setBookingPaymentDetailsList(List<BookingPaymentDetails> bookingPaymentDetailsList) {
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
        // A null argument leaves the previous value. For example, after setPaymentStatus("X") a
        // later setPaymentStatus(null) still leaves "X".
        if (paymentStatus != null)
            this.paymentStatus = paymentStatus;
    }

    public String getPaymentStatusMessage() {
        return paymentStatusMessage;
    }

    public void setPaymentStatusMessage(String paymentStatusMessage) {
        if (paymentStatusMessage != null)
            this.paymentStatusMessage = paymentStatusMessage;
    }

    public String getCompanyStatus() {
        return companyStatus;
    }

    public void setCompanyStatus(String companyStatus) {
        if (companyStatus != null)
            this.companyStatus = companyStatus;
    }

    public String getCompanyStatusMessage() {
        return companyStatusMessage;
    }

    public void setCompanyStatusMessage(String companyStatusMessage) {
        if (companyStatusMessage != null)
            this.companyStatusMessage = companyStatusMessage;
    }

    public String getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(String baseAmount) {
        if (baseAmount != null)
            this.baseAmount = baseAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        if (totalAmount != null)
            this.totalAmount = totalAmount;
    }

    public String getTotalSurcharge() {
        return totalSurcharge;
    }

    public void setTotalSurcharge(String totalSurcharge) {
        // No null check, unlike the status and amount setters, so null erases a stored value.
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
        // Plain assignment, and updateResponse calls it unconditionally, so a source without a
        // date clears this one.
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
        // Same null-skipping rule as the status setters.
        if (amount != null)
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

    public Agency2 getCompany() {
        return company;
    }

    public void setCompany(Agency2 company) {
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

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        // Prints every field, including the nested lists through their own toString. Null fields
        // appear as the text null, and string fields are wrapped in single quotes.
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
                ", customerDetails=" + customerDetails +
                '}';
    }

    public List<CustomerDetails> getCustomerDetails() {
        return customerDetails;
    }

    public void setCustomerDetails(List<CustomerDetails> customerDetails) {
        this.customerDetails = customerDetails;
    }

    /**
     * Copies eleven result fields from the given instance, each through this class's setters. The
     * seven guarded fields (amount, the two status pairs, totalAmount, baseAmount) keep their
     * current values when the source holds null. bookingId, bookingDateTime and both lists are
     * always overwritten. Route, items, pricing, action, company, agency, customers, surcharge,
     * tax, discount, reference id and unpaid amount are left unchanged. A null argument throws
     * NullPointerException at the first getter call.
     */
    public void updateResponse(BookingDetails bookingDetails) {
        this.setBookingId(bookingDetails.getBookingId());
        this.setAmount(bookingDetails.getAmount());
        this.setPaymentStatus(bookingDetails.getPaymentStatus());
        this.setPaymentStatusMessage(bookingDetails.getPaymentStatusMessage());
        this.setCompanyStatus(bookingDetails.getCompanyStatus());
        this.setCompanyStatusMessage(bookingDetails.getCompanyStatusMessage());
        this.setTotalAmount(bookingDetails.getTotalAmount());
        this.setBaseAmount(bookingDetails.getBaseAmount());
        this.setBookingDateTime( bookingDetails.getBookingDateTime());
        // The list objects themselves are shared with the source instance, not copied.
        this.setBookingItemsList( bookingDetails.getBookingItemsList());
        this.setBookingPaymentDetailsList( bookingDetails.getBookingPaymentDetailsList());
    }
}
