/*
 * Makes the domain scan model parcelable and converts lists between the domain and parcelable
 * types. A scan crosses the Parcel as station id, station name, a long time and a type string,
 * written by writeToParcel and read by the Parcel constructor in that order.
 */
package com.ralrobex.data.legacy.model.l0;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Scan extends com.ralrobex.domain.payment.l0.Scan implements Parcelable {

    public static final Parcelable.Creator<Scan> CREATOR = new Parcelable.Creator<Scan>() {
        @Override
        public Scan createFromParcel(Parcel source) {
            return new Scan(source);
        }

        @Override
        public Scan[] newArray(int size) {
            return new Scan[size];
        }
    };

    /**
     * Retypes without copying: the same instances are returned, and a null input returns null.
     */
    public static List<com.ralrobex.domain.payment.l0.Scan> cast(List<Scan> list){

        List<com.ralrobex.domain.payment.l0.Scan> retList = null;
        if(list==null){
            //NOP
        }else{
            retList = new ArrayList<>();
            for(Scan item: list){
                retList.add(item);
            }
        }

        return retList;
    }

    /**
     * Wraps each element in a new Scan; a null element fails in the copy constructor with
     * NullPointerException.
     */
    public static List<Scan> castReverse(List<com.ralrobex.domain.payment.l0.Scan> list){

        List<Scan> retList = null;
        if(list==null){
            //NOP
        }else{
            retList = new ArrayList<>();
            for(com.ralrobex.domain.payment.l0.Scan item: list){
                retList.add(new Scan(item));
            }
        }

        return retList;
    }

    protected Scan(Parcel in) {
        this.setStationId(in.readString());
        this.setStationName(in.readString());
        this.setTime(in.readLong());
        this.setType(in.readString());
    }

    public Scan(com.ralrobex.domain.payment.l0.Scan scan){
        this.setStationId(scan.getStationId());
        this.setStationName(scan.getStationName());
        this.setTime(scan.getTime());
        this.setType(scan.getType());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getStationId());
        dest.writeString(this.getStationName());
        dest.writeLong(this.getTime());
        dest.writeString(this.getType());
    }
}
