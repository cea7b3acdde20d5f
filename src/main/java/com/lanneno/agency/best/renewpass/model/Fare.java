/*
 * Models one selectable pass fare: lists of fee, concession, discount and base-fare details, plus
 * the pass duration and a net total. Gson fills it from the JSON keys named in the SerializedName
 * annotations rather than from the field names. It is Parcelable so it can travel between
 * components, and the duration adapter displays each fare through toString. The parcel methods use
 * their own field order, base fares first, so both must change together.
 */
package com.lanneno.agency.best.renewpass.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Fare implements Parcelable {

    @SerializedName("feeList")
    private List<FareDetails> fees;

    /**
     * The key is matched exactly as written here, so it must equal the JSON key character for
     * character.
     */
    @SerializedName("consessionList")
    private List<FareDetails> concessions;

    @SerializedName("discountList")
    private List<FareDetails> discounts;

    @SerializedName("baseFareList")
    private List<FareDetails> baseFares;

    @SerializedName("duration")
    private FareDetails passDuration;

    /**
     * The net total stays a String exactly as received; nothing here parses it or checks it
     * against the detail lists.
     */
    @SerializedName("netTotal")
    private String totalAmount;

    public List<FareDetails> getBaseFares() {
        return baseFares;
    }

    public void setBaseFares(List<FareDetails> baseFares) {
        this.baseFares = baseFares;
    }

    public List<FareDetails> getConcessions() {
        return concessions;
    }

    public void setConcessions(List<FareDetails> concessions) {
        this.concessions = concessions;
    }

    public List<FareDetails> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(List<FareDetails> discounts) {
        this.discounts = discounts;
    }

    public List<FareDetails> getFees() {
        return fees;
    }

    public void setFees(List<FareDetails> fees) {
        this.fees = fees;
    }

    public FareDetails getPassDuration() {
        return passDuration;
    }

    public void setPassDuration(FareDetails passDuration) {
        this.passDuration = passDuration;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;

    }

    /**
     * This method also serves as the row label in the duration adapter, so changing its format
     * changes what users see.
     */
    @Override
    public String toString() {
        return "Fare{" +
                "baseFares=" + baseFares +
                ", concessions=" + concessions +
                ", discounts=" + discounts +
                ", fees=" + fees +
                ", passDuration=" + passDuration +
                ", totalAmount=" + totalAmount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each element along with its class, which the reader resolves with the
        // FareDetails class loader. passDuration then goes as a single nested parcelable with the
        // caller's flags.
        dest.writeList(this.baseFares);
        dest.writeList(this.concessions);
        dest.writeList(this.discounts);
        dest.writeList(this.fees);
        dest.writeParcelable(this.passDuration, flags);
        dest.writeString(this.totalAmount);
    }

    public Fare() {
    }

    protected Fare(Parcel in) {
        // Each list is created fresh before readList fills it, so the four list fields are
        // non-null after unparcelling.
        this.baseFares = new ArrayList<FareDetails>();
        in.readList(this.baseFares, FareDetails.class.getClassLoader());
        this.concessions = new ArrayList<FareDetails>();
        in.readList(this.concessions, FareDetails.class.getClassLoader());
        this.discounts = new ArrayList<FareDetails>();
        in.readList(this.discounts, FareDetails.class.getClassLoader());
        this.fees = new ArrayList<FareDetails>();
        in.readList(this.fees, FareDetails.class.getClassLoader());
        // The duration is read after the four lists and before the total, mirroring writeToParcel.
        this.passDuration = in.readParcelable(FareDetails.class.getClassLoader());
        this.totalAmount = in.readString();
    }

    public static final Creator<Fare> CREATOR = new Creator<Fare>() {
        @Override
        public Fare createFromParcel(Parcel source) {
            return new Fare(source);
        }

        @Override
        public Fare[] newArray(int size) {
            return new Fare[size];
        }
    };
}
