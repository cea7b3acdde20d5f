/*
 * Wraps the list of points transactions returned by the history request and adds Parcelable
 * support on top of BaseResponse. The parcel form starts with a one-byte flag: 0x01 when a list
 * follows and 0x00 when data is null. A null list and an empty list therefore stay distinct after
 * a round trip.
 */
package com.lanneno.paymentflow.ridlrpoints.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.domain.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class LannenoPointsTransactionData extends BaseResponse implements Parcelable {

    List<LannenoPointTransaction> data;

    public List<LannenoPointTransaction> getData() {
        return data;
    }

    public void setData(List<LannenoPointTransaction> data) {
        this.data = data;
    }

    protected LannenoPointsTransactionData(Parcel in) {
        // Any byte other than 0x01 is read as the null marker.
        if (in.readByte() == 0x01) {
            data = new ArrayList<LannenoPointTransaction>();
            in.readList(data, LannenoPointTransaction.class.getClassLoader());
        } else {
            data = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (data == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // writeList stores each element's class name along with its contents. The reader
            // therefore passes LannenoPointTransaction's class loader to rebuild them.
            dest.writeList(data);
        }
    }

    public static final Parcelable.Creator<LannenoPointsTransactionData> CREATOR = new Parcelable.Creator<LannenoPointsTransactionData>() {
        @Override
        public LannenoPointsTransactionData createFromParcel(Parcel in) {
            return new LannenoPointsTransactionData(in);
        }

        @Override
        public LannenoPointsTransactionData[] newArray(int size) {
            return new LannenoPointsTransactionData[size];
        }
    };
}
