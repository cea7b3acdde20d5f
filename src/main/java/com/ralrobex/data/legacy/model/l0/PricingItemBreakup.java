/*
 * Makes the agency pricing breakup model parcelable and converts lists between the two types.
 * Seven values are written in a fixed order: name, apply value, apply type, apply level, amount,
 * code and applied-by, with the two numbers as doubles. The Parcel constructor reads them back in
 * the same order.
 */
package com.ralrobex.data.legacy.model.l0;

import android.os.Parcel;
import android.os.Parcelable;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class PricingItemBreakup extends com.lanneno.agency.model.PricingItemBreakup implements Parcelable {

    public static final Creator<PricingItemBreakup> CREATOR =
        new Creator<PricingItemBreakup>() {
            @Override
            public PricingItemBreakup createFromParcel(@NonNull Parcel source)
            {
                return new PricingItemBreakup(source);
            }

            @NonNull
            @Override
            public PricingItemBreakup[] newArray(int size)
            {
                return new PricingItemBreakup[size];
            }
        };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Any change to this sequence must be matched in the Parcel constructor, since values are
        // read by position. Swapping the two writeDouble calls, for instance, would silently
        // exchange apply value and amount.
        dest.writeString(getName());
        dest.writeDouble(getApplyValue());
        dest.writeString(getApplyType());
        dest.writeString(getApplyLevel());
        dest.writeDouble(getAmount());
        dest.writeString(getCode());
        dest.writeString(getAppliedBy());
    }

    protected PricingItemBreakup(@NonNull Parcel in) {
        setName(in.readString());
        setApplyValue(in.readDouble());
        setApplyType(in.readString());
        setApplyLevel(in.readString());
        setAmount(in.readDouble());
        setCode(in.readString());
        setAppliedBy(in.readString());
    }

    /**
     * Tolerates null and then yields an instance holding only superclass defaults.
     */
    public PricingItemBreakup(com.lanneno.agency.model.PricingItemBreakup pricingItemBreakup){
        if(pricingItemBreakup != null) {
            this.setName(pricingItemBreakup.getName());
            this.setApplyValue(pricingItemBreakup.getApplyValue());
            this.setApplyType(pricingItemBreakup.getApplyType());
            this.setApplyLevel(pricingItemBreakup.getApplyLevel());
            this.setAmount(pricingItemBreakup.getAmount());
            this.setCode(pricingItemBreakup.getCode());
            this.setAppliedBy(pricingItemBreakup.getAppliedBy());
        }
    }

    /**
     * Declared to return ArrayList rather than List. The elements are the same objects passed in,
     * typed as the agency class, and a null input yields null.
     */
    public static ArrayList<com.lanneno.agency.model.PricingItemBreakup> cast(List<PricingItemBreakup> list){

        ArrayList<com.lanneno.agency.model.PricingItemBreakup> retList = null;
        if(list==null){
            //NOP
        }else{
            retList = new ArrayList<>();
            for(PricingItemBreakup item: list){
                retList.add(item);
            }
        }

        return retList;
    }

    /**
     * Each element gets a new wrapper. Because the copy constructor tolerates null, a null element
     * becomes a default-valued entry rather than an exception.
     */
    public static List<PricingItemBreakup> castReverse(List<com.lanneno.agency.model.PricingItemBreakup> list){
        List<PricingItemBreakup> retList = null;
        if(list==null){
            //NOP
        }else{
            retList = new ArrayList<>();
            for(com.lanneno.agency.model.PricingItemBreakup item: list){
                retList.add(new PricingItemBreakup(item));
            }
        }

        return retList;
    }
}
