/*
 * Holds the pass-details payload, a list of Fare options plus a validity object and an info
 * object, and passes it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the three fields in the same order: the fare list first, then validity,
 * then info. CREATOR routes the platform's unparcelling to that constructor.
 */
package com.lanneno.agency.best.renewpass.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BestPPassDetailsData implements Parcelable {

    private List<Fare> fare;
    private Validity validity;
    private Info info;

    public Validity getValidity() {
        return validity;
    }

    public void setValidity(Validity validity) {
        this.validity = validity;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public List<Fare> getFare() {
        return fare;
    }

    public void setFare(List<Fare> fare) {
        this.fare = fare;
    }

    @Override
    public String toString() {
        return "BestPPassDetailsData{" +
                "fare=" + fare +
                ", validity=" + validity +
                ", info=" + info +
                '}';
    }

    public BestPPassDetailsData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written as a typed list so the reader can rebuild it with Fare.CREATOR.
        // Validity and info follow as nested parcelables, with flags fixed at 0.
        dest.writeTypedList(this.fare);
        dest.writeParcelable(this.validity, 0);
        dest.writeParcelable(this.info, 0);
    }

    protected BestPPassDetailsData(Parcel in) {
        // Reads must mirror the write order exactly; reordering either side shifts every later
        // field onto the wrong data.
        this.fare = in.createTypedArrayList(Fare.CREATOR);
        this.validity = in.readParcelable(Validity.class.getClassLoader());
        this.info = in.readParcelable(Info.class.getClassLoader());
    }

    public static final Creator<BestPPassDetailsData> CREATOR = new Creator<BestPPassDetailsData>() {
        @Override
        public BestPPassDetailsData createFromParcel(Parcel source) {
            return new BestPPassDetailsData(source);
        }

        @Override
        public BestPPassDetailsData[] newArray(int size) {
            return new BestPPassDetailsData[size];
        }
    };
}
