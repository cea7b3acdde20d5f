/*
 * Pass-details response holding a code, status, message, a nested data object and an error, made
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order: the int code, status, message, data,
 * then the error.
 */
package com.lanneno.agency.best.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.domain.model.BaseResponse;
import com.ralrobex.domain.model.ErrorInfo;
import com.lanneno.paymentflow.model.ParcelableError;

public class BestPPassDetailsResponse extends BaseResponse implements Parcelable {

    private BestPPassDetailsResponseData data;

    /**
     * The reads must follow writeToParcel's order exactly, because reading out of order shifts
     * every later field.
     */
    protected BestPPassDetailsResponse(Parcel in) {
        code = in.readInt();
        status = in.readString();
        message = in.readString();
        data = in.readParcelable(BestPPassDetailsResponseData.class.getClassLoader());
        // A null error was written as a null marker and comes back as null. Otherwise the stored
        // object must be an ErrorInfo for the cast to succeed.
        error = (ErrorInfo) in.readParcelable(ParcelableError.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the error code text is carried across the parcel, wrapped in a ParcelableError.
        ParcelableError parcelableError = null;
        if (null!= error)
            parcelableError = new ParcelableError(error.getErrorCodeText());
        dest.writeInt(code);
        dest.writeString(status);
        dest.writeString(message);
        dest.writeParcelable(data, flags);
        dest.writeParcelable(parcelableError, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BestPPassDetailsResponse> CREATOR = new Creator<BestPPassDetailsResponse>() {
        @Override
        public BestPPassDetailsResponse createFromParcel(Parcel in) {
            return new BestPPassDetailsResponse(in);
        }

        @Override
        public BestPPassDetailsResponse[] newArray(int size) {
            return new BestPPassDetailsResponse[size];
        }
    };

    public BestPPassDetailsResponseData getData() {
        return data;
    }

    public void setData(BestPPassDetailsResponseData data) {
        this.data = data;
    }


}
