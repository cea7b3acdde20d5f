/*
 * Parcelable form of the domain BleScanData, holding a stop id, QR status, transaction id and
 * direction. cast and castReverse convert lists between the domain type and this type, passing
 * null through as null, and the Parcel constructor reads fields in the order writeToParcel writes
 * them.
 */
package com.ralrobex.data.legacy.model.l0;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.domain.payment.common.PaymentValidation;

import java.util.ArrayList;
import java.util.List;

public class BleScanData extends com.ralrobex.domain.payment.l0.BleScanData implements Parcelable {

    public static final Creator<BleScanData> CREATOR = new Creator<BleScanData>() {
        @Override
        public BleScanData createFromParcel(Parcel in) {
            return new BleScanData(in);
        }

        @Override
        public BleScanData[] newArray(int size) {
            return new BleScanData[size];
        }
    };

    /**
     * Returns the same element objects under the base type, without copying them.
     */
    public static List<com.ralrobex.domain.payment.l0.BleScanData> cast(List<BleScanData> data) {
        List<com.ralrobex.domain.payment.l0.BleScanData> list = null;

        if (data != null) {
            list = new ArrayList<com.ralrobex.domain.payment.l0.BleScanData>();
            for (com.ralrobex.domain.payment.l0.BleScanData i : data) {
                list.add(i);
            }
        }

        return list;
    }

    public BleScanData() {

    }

    /**
     * Enum fields arrive as ordinals with -1 meaning null: an ordinal of 2 becomes values()[2], so
     * the constants' order in each enum must be the same when writing and reading.
     */
    protected BleScanData(Parcel in) {
        setStopId(in.readString());
        int tmpStatus = in.readInt();
        setStatus(tmpStatus == -1 ? null : PaymentValidation.QrStatus.values()[tmpStatus]);
        setTransactionId(in.readString());
        int tmpDirection = in.readInt();
        setDirection(tmpDirection == -1 ? null : PaymentValidation.Direction.values()[tmpDirection]);
    }

    /**
     * A null argument leaves every field at its default instead of throwing.
     */
    public BleScanData(com.ralrobex.domain.payment.l0.BleScanData data) {
        if (data != null) {
            setStopId(data.getStopId());
            setStatus(data.getStatus());
            setTransactionId(data.getTransactionId());
            setDirection(data.getDirection());
        }
    }

    public static List<BleScanData> castReverse(List<com.ralrobex.domain.payment.l0.BleScanData> data) {
        List<BleScanData> list = null;

        if (data != null) {
            list = new ArrayList<>();
            for (com.ralrobex.domain.payment.l0.BleScanData i : data) {
                list.add(new BleScanData(i));
            }
        }

        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getStopId());
        // Writes -1 for a null status so the reader can tell it apart from ordinal 0.
        dest.writeInt(getStatus() == null ? -1 : getStatus().ordinal());
        dest.writeString(getTransactionId());
        dest.writeInt(getDirection() == null ? -1 : getDirection().ordinal());
    }
}
