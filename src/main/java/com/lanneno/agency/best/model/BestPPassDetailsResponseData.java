/*
 * Parcelable holder for the two parts of a pass-details payload: current details and action
 * details. Each part is written with writeParcelable, which records its class before its fields.
 * Each is read back with readParcelable using the class loader of the field's type, so a null part
 * comes back as null. Current details is always read and written before action details.
 */
package com.lanneno.agency.best.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BestPPassDetailsResponseData implements Parcelable {

    private BestPPassDetailsResponseCurrentDetails currentDetails;

    private BestPPassDetailsResponseActionDetails actionDetails;

    /**
     * The order must match writeToParcel, with current details first, or each part would be read
     * from the other's bytes.
     */
    protected BestPPassDetailsResponseData(Parcel in) {
        currentDetails = in.readParcelable(BestPPassDetailsResponseCurrentDetails.class.getClassLoader());
        actionDetails = in.readParcelable(BestPPassDetailsResponseActionDetails.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null part is written as a null marker, so either field may be absent without breaking
        // the read.
        dest.writeParcelable(currentDetails, flags);
        dest.writeParcelable(actionDetails, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BestPPassDetailsResponseData> CREATOR = new Creator<BestPPassDetailsResponseData>() {
        @Override
        public BestPPassDetailsResponseData createFromParcel(Parcel in) {
            return new BestPPassDetailsResponseData(in);
        }

        @Override
        public BestPPassDetailsResponseData[] newArray(int size) {
            return new BestPPassDetailsResponseData[size];
        }
    };

    public BestPPassDetailsResponseCurrentDetails getCurrentDetails() {
        return currentDetails;
    }

    public void setCurrentDetails(BestPPassDetailsResponseCurrentDetails currentDetails) {
        this.currentDetails = currentDetails;
    }

    public BestPPassDetailsResponseActionDetails getActionDetails() {
        return actionDetails;
    }

    public void setActionDetails(BestPPassDetailsResponseActionDetails actionDetails) {
        this.actionDetails = actionDetails;
    }

    @Override
    public String toString() {
        return "BestPPassDetailsResponseData{" +
                "currentDetails=" + currentDetails +
                ", actionDetails=" + actionDetails +
                '}';
    }
}
