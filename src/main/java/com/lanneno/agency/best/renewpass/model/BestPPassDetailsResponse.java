/*
 * Wraps the pass-details payload in a response type that extends BaseResponse and can be
 * parcelled. Only data crosses a Parcel: writeToParcel writes it alone and the Parcel constructor
 * reads it back. As a result, whatNext, why and any BaseResponse state come back unset after
 * unparcelling.
 */
package com.lanneno.agency.best.renewpass.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanneno.paymentflow.model.BaseResponse;

public class BestPPassDetailsResponse extends BaseResponse implements Parcelable {

    private String whatNext;
    private String why;
    private BestPPassDetailsData data;

    public BestPPassDetailsData getData() {
        return data;
    }

    public void setData(BestPPassDetailsData data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The caller's flags are passed through to the nested payload unchanged.
        dest.writeParcelable(this.data, flags);
    }

    public BestPPassDetailsResponse() {
    }

    protected BestPPassDetailsResponse(Parcel in) {
        // The class loader of BestPPassDetailsData is used to resolve the parcelled type by name.
        this.data = in.readParcelable(BestPPassDetailsData.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "BestPPassDetailsResponse{" +
                "data=" + data +
                '}';
    }

    public static final Creator<BestPPassDetailsResponse> CREATOR = new Creator<BestPPassDetailsResponse>() {
        @Override
        public BestPPassDetailsResponse createFromParcel(Parcel source) {
            return new BestPPassDetailsResponse(source);
        }

        @Override
        public BestPPassDetailsResponse[] newArray(int size) {
            return new BestPPassDetailsResponse[size];
        }
    };
}
