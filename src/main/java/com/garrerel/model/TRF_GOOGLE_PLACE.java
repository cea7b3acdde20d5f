/*
 * Carries a place as three private strings (id, description and place_id) with getters, setters
 * and Parcel support. writeToParcel writes id, description and place_id in that order, and CREATOR
 * reads them back in the same order into a fresh instance made with the no-argument constructor.
 */
package com.garrerel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TRF_GOOGLE_PLACE implements Parcelable {
	/** [E01] Id. */
	private String id;

	/** [E02] Description. */
	private String description;

	/** [E03] Place id. */
	private String place_id;

	/**
	 * Sets only description and place_id, so id stays null. Note that the second argument is
	 * stored in place_id, not in id.
	 */
	public TRF_GOOGLE_PLACE(String desc, String id) {
		description = desc;
		place_id = id;
	}

	public TRF_GOOGLE_PLACE() {

	}

	public String getId() {
		return id;
	}

	public String getDescription() {
		return description;
	}

	public String getPlace_id() {
		return place_id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPlace_id(String place_id) {
		this.place_id = place_id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(description);
		dest.writeString(place_id);
	}

	public static final Parcelable.Creator<TRF_GOOGLE_PLACE> CREATOR = new Parcelable.Creator<TRF_GOOGLE_PLACE>() {
		@Override
		public TRF_GOOGLE_PLACE createFromParcel(Parcel in) {
			// The reads must follow the write order in writeToParcel; if two of them were swapped,
			// the description text would end up in id, for example.
			TRF_GOOGLE_PLACE points = new TRF_GOOGLE_PLACE();
			points.id = in.readString();
			points.description = in.readString();
			points.place_id = in.readString();
			return points;
		}

		@Override
		public TRF_GOOGLE_PLACE[] newArray(int size) {
			return new TRF_GOOGLE_PLACE[size];
		}
	};
}
