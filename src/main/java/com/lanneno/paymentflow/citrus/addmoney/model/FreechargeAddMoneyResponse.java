/*
 * Carries the server's reply to adding money to a Freecharge wallet and passes it between Android
 * components as a Parcelable. The reply holds the inherited code, status, message and error, plus
 * a FreechargeAddMoneyResponseData payload. writeToParcel and the private Parcel constructor must
 * handle these five values in the same order, because a parcel stores them by position only.
 */
package com.lanneno.paymentflow.citrus.addmoney.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanneno.paymentflow.model.BaseResponse;

/**
 * This class contains the response data for add freecharge wallet
 */
public class FreechargeAddMoneyResponse extends BaseResponse implements Parcelable {

    private FreechargeAddMoneyResponseData data;

    /**
     * The class declares no other constructor and this one is private, so code outside the class
     * gets instances through CREATOR. Each read takes the next value in the order writeToParcel
     * wrote it.
     */
    private FreechargeAddMoneyResponse(Parcel in) {
        code = in.readInt();
        status = in.readString();
        message = in.readString();
        error = (com.lanneno.paymentflow.model.Error) in.readParcelable(com.lanneno.paymentflow.model.Error.class.getClassLoader());
        data = (FreechargeAddMoneyResponseData) in.readParcelable(FreechargeAddMoneyResponseData.class.getClassLoader());
    }

    public FreechargeAddMoneyResponseData getData() {
        return data;
    }

    public void setData(FreechargeAddMoneyResponseData data) {
        this.data = data;
    }

    public static final Creator<FreechargeAddMoneyResponse> CREATOR = new Creator<FreechargeAddMoneyResponse>() {
        @Override
        public FreechargeAddMoneyResponse createFromParcel(Parcel in) {
            return new FreechargeAddMoneyResponse(in);
        }

        @Override
        public FreechargeAddMoneyResponse[] newArray(int size) {
            return new FreechargeAddMoneyResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(status);
        dest.writeString(message);
        // Both nested objects are written with flags 0 rather than the caller's flags. A null
        // error or data is written as a null marker and read back as null.
        dest.writeParcelable(error, 0);
        dest.writeParcelable(data, 0);
    }
}
