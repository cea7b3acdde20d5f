/*
 * Makes the domain stop model parcelable as two strings: stop id, then stop name, written by
 * writeToParcel and read back in that order by the Parcel constructor.
 */
package com.ralrobex.data.legacy.model.l0;

import android.os.Parcel;
import android.os.Parcelable;

import android.support.annotation.NonNull;

public class PgStop extends com.ralrobex.domain.payment.l0.PgStop implements Parcelable{

    public static final Parcelable.Creator<PgStop> CREATOR = new Parcelable.Creator<PgStop>()
    {
        @NonNull
        @Override
        public PgStop createFromParcel(@NonNull Parcel source)
        {
            return new PgStop(source);
        }

        @NonNull
        @Override
        public PgStop[] newArray(int size)
        {
            return new PgStop[size];
        }
    };

    @NonNull
    @Override
    public String toString()
    {
        return "ClassPojo [stopName = " + this.getStopName() + ", stopId = " + this.getStopId() + "]";
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags)
    {
        // Id must be written before name because the Parcel constructor reads the values by
        // position.
        dest.writeString(this.getStopId());
        dest.writeString(this.getStopName());
    }

    protected PgStop(@NonNull Parcel in)
    {
        this.setStopId(in.readString());
        this.setStopName(in.readString());
    }

    /**
     * A null argument is accepted and leaves both fields as the superclass constructor set them,
     * instead of throwing.
     */
    public PgStop(com.ralrobex.domain.payment.l0.PgStop pgStop){
        if(pgStop != null) {
            this.setStopId(pgStop.getStopId());
            this.setStopName(pgStop.getStopName());
        }
    }
}
