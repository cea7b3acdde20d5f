/*
 * Carries the alert summary for a route (an alert count, a road-area string, a blacklisted flag
 * and a list of AlertIndications) in Parcelable form. RouteSearchResponse.createDataModel copies
 * the count, the flag and the road-area string onto each TRFRoute.
 */
package com.garrerel.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RoadAreaAlert implements Parcelable {

	private int alertCount;
	private String roadAreas;
	private boolean blackListed;
	private List<AlertIndications> alertIndications;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(alertCount);
		dest.writeString(roadAreas);
		// The flag travels as a byte, 1 for true and 0 for false; the reader treats any nonzero
		// byte as true.
		dest.writeByte((byte) (blackListed ? 1 : 0));
		dest.writeList(alertIndications);
	}

	public static final Parcelable.Creator<RoadAreaAlert> CREATOR = new Parcelable.Creator<RoadAreaAlert>() {

		@Override
		public RoadAreaAlert createFromParcel(Parcel source) {

			// Reads in the same order as writeToParcel: count, road areas, flag, list. The list is
			// created before readList because readList fills an existing list.
			RoadAreaAlert object = new RoadAreaAlert();
			object.alertCount = source.readInt();
			object.roadAreas = source.readString();
			object.blackListed = (source.readByte() != 0);
			object.alertIndications = new ArrayList<AlertIndications>();
			source.readList(object.alertIndications, AlertIndications.class.getClassLoader());
			return object;
		}

		@Override
		public RoadAreaAlert[] newArray(int size) {
			return new RoadAreaAlert[size];
		}
	};

	/**
	 * GETTERS AND SETTERS FROM DATA FIELDS
	 */
	public int getAlertCount() {
		return alertCount;
	}

	public void setAlertCount(int alertCount) {
		this.alertCount = alertCount;
	}

	public boolean isBlackListed() {
		return blackListed;
	}

	public void setBlackListed(boolean blackListed) {
		this.blackListed = blackListed;
	}

	public String getRoadAreas() {
		return roadAreas;
	}

	public void setRoadAreas(String roadAreas) {
		this.roadAreas = roadAreas;
	}

	public List<AlertIndications> getAlertIndications() {
		return alertIndications;
	}

	public void setAlertIndications(List<AlertIndications> alertIndications) {
		this.alertIndications = alertIndications;
	}
}
