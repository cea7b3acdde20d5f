/*
 * Makes the domain pricing details Parcelable. The base amount, the tax, surcharge and discount
 * lists, the concession item, the total and refunded amounts, and the refund breakup are written
 * in a fixed order and read back in that order. Breakup items pass through PricingItemBreakup's
 * cast helpers to switch between the parcelable item type and the type the setters take. A copy
 * constructor turns a domain instance into this type before it is parcelled.
 */
package com.ralrobex.data.legacy.model.l1;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.data.legacy.model.l0.PricingItemBreakup;

public class PricingDetails extends com.ralrobex.domain.payment.l1.PricingDetails implements Parcelable {
    /**
     * The numeric constructors pass their values straight to the matching domain constructors.
     */
    public PricingDetails(double baseAmount) {
        super(baseAmount);
    }

    public PricingDetails(double baseAmount, double totalRefundedAmount) {
        super(baseAmount, totalRefundedAmount);
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: the base amount, three
     * breakup lists, the concession, the total, the refunded total, and then the refund breakup.
     */
    protected PricingDetails(Parcel in) {
        this.setBaseAmount(in.readDouble());
        //noinspection unchecked
        this.setTax(
                PricingItemBreakup.cast(
                        in.createTypedArrayList(PricingItemBreakup.CREATOR)));
        //noinspection unchecked
        this.setSurcharge(
                PricingItemBreakup.cast(
                        in.createTypedArrayList(PricingItemBreakup.CREATOR)));
        //noinspection unchecked
        this.setDiscount(
                PricingItemBreakup.cast(
                        in.createTypedArrayList(PricingItemBreakup.CREATOR)));
        // The concession is read as a single parcelable, not a list, to match writeParcelable in
        // writeToParcel.
        this.setConcession((com.lanneno.agency.model.PricingItemBreakup) in.readParcelable(PricingItemBreakup.class.getClassLoader()));
        this.setTotalAmount(in.readDouble());
        this.setTotalRefundedAmount(in.readDouble());
        this.setRefundBreakup(
                PricingItemBreakup.cast(
                        in.createTypedArrayList(PricingItemBreakup.CREATOR)));
    }

    public PricingDetails(com.ralrobex.domain.payment.l1.PricingDetails pricingDetails) {
        // With a null source nothing is set, and the fields keep whatever the domain class's
        // no-argument constructor gives them.
        if (pricingDetails != null) {
            this.setBaseAmount(pricingDetails.getBaseAmount());
            this.setTax(pricingDetails.getTax());
            this.setSurcharge(pricingDetails.getSurcharge());
            this.setDiscount(pricingDetails.getDiscount());
            this.setConcession(pricingDetails.getConcession());
            this.setTotalAmount(pricingDetails.getTotalAmount());
            this.setTotalRefundedAmount(pricingDetails.getTotalRefundedAmount());
            this.setRefundBreakup(pricingDetails.getRefundBreakup());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.getBaseAmount());
        // Each list is converted with castReverse before writing, mirroring createTypedArrayList
        // followed by cast on the read side.
        dest.writeTypedList(PricingItemBreakup.castReverse(this.getTax()));
        dest.writeTypedList(PricingItemBreakup.castReverse(this.getSurcharge()));
        dest.writeTypedList(PricingItemBreakup.castReverse(this.getDiscount()));
        // The concession is wrapped in a new PricingItemBreakup every time before writing, so a
        // parcelable is always written at this position.
        dest.writeParcelable(new PricingItemBreakup(this.getConcession()), flags);
        dest.writeDouble(this.getTotalAmount());
        dest.writeDouble(this.getTotalRefundedAmount());
        // The refund breakup is written last and must stay last so that it matches the reader.
        dest.writeTypedList(PricingItemBreakup.castReverse(this.getRefundBreakup()));
    }

    /**
     * Android uses this creator to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<PricingDetails> CREATOR = new Creator<PricingDetails>() {
        @Override
        public PricingDetails createFromParcel(Parcel in) {
            return new PricingDetails(in);
        }

        @Override
        public PricingDetails[] newArray(int size) {
            return new PricingDetails[size];
        }
    };

    @Override
    public String toString() {
        return "PricingDetails{" +
                "baseAmount=" + getBaseAmount() +
                ", tax=" + getTax() +
                ", surcharge=" + getSurcharge() +
                ", discount=" + getDiscount() +
                ", concession=" + getConcession() +
                ", totalAmount=" + getTotalAmount() +
                ", totalRefundedAmount=" + getTotalRefundedAmount() +
                ", refundBreakup=" + getRefundBreakup() +
                '}';
    }
}
