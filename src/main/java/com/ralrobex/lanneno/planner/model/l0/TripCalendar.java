/*
 * Holds one service calendar: an id, a label, a description and a list of per-day flags. It moves
 * between Android components through Parcel. writeToParcel and the CREATOR handle the four fields
 * in the same order, so a change to one side must be made on the other as well.
 */
package com.ralrobex.lanneno.planner.model.l0;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TripCalendar implements Parcelable{
	
	
	private String serviceId;
	private String serviceLabel;
	private String serviceDesc;
	/**
	 * The code fixes neither the length of this list nor which index stands for which day; both
	 * come from whatever the setter or the parcel supplied.
	 */
	private List<Boolean> weekDays;
	
	public static final Parcelable.Creator<TripCalendar> CREATOR = new Parcelable.Creator<TripCalendar>() {
	
		@Override
		public TripCalendar createFromParcel(Parcel in) {
			TripCalendar calendar = new TripCalendar();
			calendar.serviceId = in.readString();
			calendar.serviceLabel = in.readString();
			calendar.serviceDesc = in.readString();		
			// readList adds into the list it is given, so an empty ArrayList must already be in
			// place before the call.
			calendar.weekDays = new ArrayList<Boolean>();
			in.readList(calendar.weekDays, Boolean.class.getClassLoader());
			return calendar;
		}

		@Override
		public TripCalendar[] newArray(int size) {
			return new TripCalendar[size];
		}
		
	};
	
	public TripCalendar() {
		
	}
	
	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceLabel() {
		return serviceLabel;
	}
	
	public void setServiceLabel(String serviceLabel) {
		this.serviceLabel = serviceLabel;
	}

	public String getServiceDesc() {
		return serviceDesc;
	}
	
	public void setServiceDesc(String serviceDesc) {
		this.serviceDesc = serviceDesc;
	}
	
	public List<Boolean> getWeekDays() {
		return weekDays;
	}
	
	public void setWeekDays(List<Boolean> weekDays) {
		this.weekDays = weekDays;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match createFromParcel exactly: id, label, description, then the
		// day list.
		dest.writeString(serviceId);
		dest.writeString(serviceLabel);
		dest.writeString(serviceDesc);
		dest.writeList(weekDays);
	}
	
	@Override
	public String toString() {
		return "TripCalendar [serviceId=" + serviceId + ", serviceLabel="
				+ serviceLabel + ", serviceDesc=" + serviceDesc
				+ ", weekDays=" + weekDays + "]";
	}

	
}
