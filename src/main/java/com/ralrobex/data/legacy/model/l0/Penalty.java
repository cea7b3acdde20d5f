/*
 * Makes the domain penalty model parcelable and converts lists between the domain and parcelable
 * types. writeToParcel stores amount, type and excess time as a double, a string and a long, and
 * the Parcel constructor reads them back in that order.
 */
package com.ralrobex.data.legacy.model.l0;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Penalty extends com.ralrobex.domain.payment.l0.Penalty implements Parcelable{

    public static final Creator<Penalty> CREATOR = new Creator<Penalty>() {
        @Override
        public Penalty createFromParcel(Parcel in) {
            return new Penalty(in);
        }

        @Override
        public Penalty[] newArray(int size) {
            return new Penalty[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.getAmount());
        dest.writeString(this.getType());
        dest.writeLong(this.getExcessTime());
    }

    protected Penalty(Parcel in) {
        this.setAmount(in.readDouble());
        this.setType(in.readString());
        this.setExcessTime(in.readLong());
    }

    public Penalty(com.ralrobex.domain.payment.l0.Penalty penalty){
        this.setAmount(penalty.getAmount());
        this.setType(penalty.getType());
        this.setExcessTime(penalty.getExcessTime());
    }

    /**
     * Returns the same objects, not copies, typed as the domain class. A null list gives null, and
     * an empty list gives an empty ArrayList.
     */
    public static List<com.ralrobex.domain.payment.l0.Penalty> cast(List<Penalty> list){

        List<com.ralrobex.domain.payment.l0.Penalty> retList = null;
        if(list==null){
            //NOP
        }else{
            retList = new ArrayList<>();
            for(Penalty item: list){
                retList.add(item);
            }
        }

        return retList;
    }

    /**
     * Wraps each domain element in a new Penalty through the copy constructor, where a null
     * element throws NullPointerException; a null list returns null.
     */
    public static List<Penalty> castReverse(List<com.ralrobex.domain.payment.l0.Penalty> list){
        List<Penalty> retList = null;
        if(list==null){
            //NOP
        }else{
            retList = new ArrayList<>();
            for(com.ralrobex.domain.payment.l0.Penalty item: list){
                retList.add(new Penalty(item));
            }
        }

        return retList;
    }

}
