package com.garrerel.model.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One kind of alert on a route's road areas (the report type code) and how many reports of it
 * there are. Parcelled inside RoadAreaAlert's list.
 */
public class AlertIndications implements Parcelable {

	private int alertType;
	private int count;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(alertType);
		dest.writeInt(count);
	}

	public static final Parcelable.Creator<AlertIndications> CREATOR = new Parcelable.Creator<AlertIndications>() {
		@Override
		public AlertIndications createFromParcel(Parcel source) {
			AlertIndications object = new AlertIndications();
			object.alertType = source.readInt();
			object.count = source.readInt();
			return object;
		}

		@Override
		public AlertIndications[] newArray(int size) {
			return new AlertIndications[size];
		}
	};
}
