/*
 * Holds one priced component of a charge (its name, the value applied with its type and level, the
 * resulting amount, a code and who applied it) and can travel between Android components as a
 * Parcel. The parcel constructor and writeToParcel handle the same seven fields in the same order,
 * so both must change together.
 */
package com.lanneno.agency.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PricingItemBreakup implements Parcelable {
    String name;
    double applyValue;
    String applyType;
    String applyLevel;
    double amount;
    String code;
    String appliedBy;

    public PricingItemBreakup() {

    }

    /**
     * Reads in exactly the order writeToParcel writes; if a field is added in only one place, or
     * out of order, every later value is read from the wrong slot.
     */
    protected PricingItemBreakup(Parcel in) {
        name = in.readString();
        applyValue = in.readDouble();
        applyType = in.readString();
        applyLevel = in.readString();
        amount = in.readDouble();
        code = in.readString();
        appliedBy = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(applyValue);
        dest.writeString(applyType);
        dest.writeString(applyLevel);
        dest.writeDouble(amount);
        dest.writeString(code);
        dest.writeString(appliedBy);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android looks up this static field by the exact name CREATOR to rebuild instances, so it
     * must keep that name and stay public.
     */
    public static final Creator<PricingItemBreakup> CREATOR = new Creator<PricingItemBreakup>() {
        @Override
        public PricingItemBreakup createFromParcel(Parcel in) {
            return new PricingItemBreakup(in);
        }

        @Override
        public PricingItemBreakup[] newArray(int size) {
            return new PricingItemBreakup[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getApplyValue() {
        return applyValue;
    }

    public void setApplyValue(double applyValue) {
        this.applyValue = applyValue;
    }

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public String getApplyLevel() {
        return applyLevel;
    }

    public void setApplyLevel(String applyLevel) {
        this.applyLevel = applyLevel;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAppliedBy() {
        return appliedBy;
    }

    public void setAppliedBy(String appliedBy) {
        this.appliedBy = appliedBy;
    }
}
