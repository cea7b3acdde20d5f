/*
 * Holds one fare's distance text, fare and concession types, three amounts and a within-MMC flag,
 * and converts them to and from an Android Parcel. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, since a Parcel carries no field names.
 */
package com.lanneno.agency.best.mticketing.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Fare extends com.ralrobex.data.lanneno.entity.FareEntity implements Parcelable {

    private String kms;
    private String fareType;
    private String concessionType;
    private double amount;
    private double nutritionSurcharge;
    private double beyondMunicipalLimit;
    private boolean isWithinMMC;

    public Fare() {
    }

    /**
     * Only the seven fields declared in this class are read, and writeToParcel writes the same
     * seven, so any state kept by FareEntity does not survive a parcel round trip.
     */
    protected Fare(Parcel in) {
        kms = in.readString();
        fareType = in.readString();
        concessionType = in.readString();
        amount = in.readDouble();
        nutritionSurcharge = in.readDouble();
        beyondMunicipalLimit = in.readDouble();
        // The flag travels as one byte, written as 1 or 0; reading treats any nonzero byte as
        // true.
        isWithinMMC = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild a Fare from a parcel, or
     * to allocate an array of them.
     */
    public static final Creator<Fare> CREATOR = new Creator<Fare>() {
        @Override
        public Fare createFromParcel(Parcel in) {
            return new Fare(in);
        }

        @Override
        public Fare[] newArray(int size) {
            return new Fare[size];
        }
    };

    public String getKms() {
        return kms;
    }

    public void setKms(String kms) {
        this.kms = kms;
    }

    public String getFareType() {
        return fareType;
    }

    public void setFareType(String fareType) {
        this.fareType = fareType;
    }

    public String getConcessionType() {
        return concessionType;
    }

    public void setConcessionType(String concessionType) {
        this.concessionType = concessionType;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getNutritionSurcharge() {
        return nutritionSurcharge;
    }

    public void setNutritionSurcharge(double nutritionSurcharge) {
        this.nutritionSurcharge = nutritionSurcharge;
    }

    public double getBeyondMunicipalLimit() {
        return beyondMunicipalLimit;
    }

    public void setBeyondMunicipalLimit(double beyondMunicipalLimit) {
        this.beyondMunicipalLimit = beyondMunicipalLimit;
    }

    public boolean isWithinMMC() {
        return isWithinMMC;
    }

    public void setWithinMMC(boolean withinMMC) {
        isWithinMMC = withinMMC;
    }

    @Override
    public String toString() {
        return "Fare{" +
                "kms='" + kms + '\'' +
                ", fareType=" + fareType +
                ", concessionType=" + concessionType +
                ", amount=" + amount +
                ", nutritionSurcharge=" + nutritionSurcharge +
                ", beyondMunicipalLimit=" + beyondMunicipalLimit +
                ", isWithinMMC=" + isWithinMMC +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: three strings, three doubles, then the byte
        // flag. For example, moving amount ahead of concessionType would make the reader take the
        // amount's bytes as a string.
        dest.writeString(kms);
        dest.writeString(fareType);
        dest.writeString(concessionType);
        dest.writeDouble(amount);
        dest.writeDouble(nutritionSurcharge);
        dest.writeDouble(beyondMunicipalLimit);
        dest.writeByte((byte) (isWithinMMC ? 1 : 0));
    }
}
