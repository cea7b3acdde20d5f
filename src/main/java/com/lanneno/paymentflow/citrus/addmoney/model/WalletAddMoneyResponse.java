/*
 * Wraps the wallet add-money reply, extending the base response with a data payload that can be
 * passed between Android components as a Parcelable. Parceling writes the inherited code, status,
 * message and error, followed by data, and the private constructor reads them back in the same
 * order.
 */
package com.lanneno.paymentflow.citrus.addmoney.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.domain.model.BaseResponse;
import com.lanneno.paymentflow.model.ParcelableError;

public class WalletAddMoneyResponse extends BaseResponse implements Parcelable {

    private WalletAddMoneyResponseData data;

    public WalletAddMoneyResponseData getData() {
        return data;
    }

    public void setData(WalletAddMoneyResponseData pData) {
        data = pData;
    }

    private WalletAddMoneyResponse(Parcel pParcel){
        this.code = pParcel.readInt();
        this.status = pParcel.readString();
        this.message = pParcel.readString();
        this.error = pParcel.readParcelable(ParcelableError.class.getClassLoader());
        this.data = pParcel.readParcelable(WalletAddMoneyResponseData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel pDest, int pFlags) {
        // The inherited error is not written directly. Only its error code text is copied into a
        // ParcelableError, so an unparcelled copy keeps that text and nothing else from the
        // original error, and a null error is written as a null parcelable.
        ParcelableError parcelableError = null;
        if(error != null){
            parcelableError = new ParcelableError(error.getErrorCodeText());
        }
        pDest.writeInt(this.code);
        pDest.writeString(this.status);
        pDest.writeString(this.message);
        pDest.writeParcelable(parcelableError, 0);
        pDest.writeParcelable(this.data, 0);
    }

    public static final Creator<WalletAddMoneyResponse> CREATOR
            = new Creator<WalletAddMoneyResponse>() {
        public WalletAddMoneyResponse createFromParcel(Parcel in) {
            return new WalletAddMoneyResponse(in);
        }

        public WalletAddMoneyResponse[] newArray(int size) {
            return new WalletAddMoneyResponse[size];
        }
    };

}
