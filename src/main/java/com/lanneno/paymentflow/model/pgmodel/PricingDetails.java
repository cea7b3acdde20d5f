/*
 * Carries a price breakdown between Android components: a base amount, lists of tax, surcharge and
 * discount items, one concession item and a total. The total is never derived from the parts here;
 * it either starts equal to the base or is given by the caller, and each setter changes only its
 * own field. Parceling writes the fields in a fixed order, and the protected Parcel constructor
 * reads them back in that same order.
 */
package com.lanneno.paymentflow.model.pgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanneno.agency.model.PricingItemBreakup;

import java.util.List;

public class PricingDetails implements Parcelable{

    private double baseAmount;
    private List<PricingItemBreakup> tax;
    private List<PricingItemBreakup> surcharge;
    private List<PricingItemBreakup> discount;
    private PricingItemBreakup concession;
    private double totalAmount;

    /**
     * The total starts equal to the base, so 250.0 gives a total of 250.0; the three lists and the
     * concession stay null until set.
     */
    public PricingDetails(double baseAmount) {
        this.baseAmount = baseAmount;
        this.totalAmount = baseAmount;
    }

    public PricingDetails(double baseAmount, double totalAmount) {
        this.baseAmount = baseAmount;
        this.totalAmount = totalAmount;
    }

    public double getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(double baseAmount) {
        this.baseAmount = baseAmount;
    }

    public List<PricingItemBreakup> getTax() {
        return tax;
    }

    public void setTax(List<PricingItemBreakup> tax) {
        this.tax = tax;
    }

    public List<PricingItemBreakup> getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(List<PricingItemBreakup> surcharge) {
        this.surcharge = surcharge;
    }

    public List<PricingItemBreakup> getDiscount() {
        return discount;
    }

    public void setDiscount(List<PricingItemBreakup> discount) {
        this.discount = discount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public PricingItemBreakup getConcession() {
        return concession;
    }

    public void setConcession(PricingItemBreakup concession) {
        this.concession = concession;
    }

    @Override
    public String toString() {
        return "PricingDetails{" +
                "baseAmount=" + baseAmount +
                ", tax=" + tax +
                ", surcharge=" + surcharge +
                ", discount=" + discount +
                ", concession=" + concession +
                ", totalAmount=" + totalAmount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<PricingDetails> CREATOR = new Creator<PricingDetails>() {
        @Override
        public PricingDetails createFromParcel(Parcel source) {
            return new PricingDetails(source);
        }

        @Override
        public PricingDetails[] newArray(int size) {
            return new PricingDetails[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(baseAmount);
        // writeTypedList writes a length of -1 for a null list, and createTypedArrayList reads
        // that back as null, so unset lists come back as null rather than empty.
        dest.writeTypedList(tax);
        dest.writeTypedList(surcharge);
        dest.writeTypedList(discount);
        dest.writeParcelable(concession, flags);
        dest.writeDouble(totalAmount);
    }

    /**
     * Reads must follow the exact order of writeToParcel, because a Parcel has no field names;
     * swapping two of the list reads would put tax items into surcharge without any error.
     */
    protected PricingDetails(Parcel in) {
        this.baseAmount = in.readDouble();
        this.tax = in.createTypedArrayList(PricingItemBreakup.CREATOR);
        this.surcharge = in.createTypedArrayList(PricingItemBreakup.CREATOR);
        this.discount = in.createTypedArrayList(PricingItemBreakup.CREATOR);
        // writeParcelable stores the class name with the item, so reading it back needs a class
        // loader that can find PricingItemBreakup.
        this.concession = in.readParcelable(PricingItemBreakup.class.getClassLoader());
        this.totalAmount = in.readDouble();
    }
}
