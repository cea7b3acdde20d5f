/*
 * Carries feedback about a trip plan: start and destination points, departure and arrival times,
 * preference, mode, user and device ids, suggestion text and email, all as strings. It is
 * Parcelable so Android components can pass it along; the Parcel constructor, used by CREATOR,
 * must read the ten strings in the order writeToParcel writes them.
 */
package com.lanneno.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NFeedbackRequest implements Parcelable {

	private String startpoint;
	private String destinationpoint;
	private String departuretime;
	private String arrivaltime;
	private String preference;
	private String mode;
	private String user_id;
	private String device_id;
	private String suggestiontext;
	private String emailId;

	/**
	 * Leaves all ten fields null; callers set what they have through the setters.
	 */
	public NFeedbackRequest() {
	}

	public String getStartpoint() {
		return startpoint;
	}

	public void setStartpoint(String s) {
		this.startpoint = s;
	}

	public String getDestinationpoint() {
		return destinationpoint;
	}

	public void setDestinationpoint(String destinationpoint) {
		this.destinationpoint = destinationpoint;
	}

	public String getDeparturetime() {
		return departuretime;
	}

	public void setDeparturetime(String d) {
		this.departuretime = d;
	}

	public String getArrivaltime() {
		return arrivaltime;
	}

	public void setArrivaltime(String arrivaltime) {
		this.arrivaltime = arrivaltime;
	}

	public String getPreference() {
		return preference;
	}

	public void setPreference(String p) {
		this.preference = p;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;

	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;

	}

	public String getSuggestiontext() {
		return suggestiontext;
	}

	public void setSuggestiontext(String suggestiontext) {
		this.suggestiontext = suggestiontext;

	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads back in writeToParcel's order, startpoint first and emailId last; since every value is
	 * a string, a mismatch does not fail but silently puts values in the wrong fields.
	 */
	public NFeedbackRequest(Parcel source) {
		startpoint = source.readString();
		destinationpoint = source.readString();
		departuretime = source.readString();
		arrivaltime = source.readString();
		preference = source.readString();
		mode = source.readString();
		user_id = source.readString();
		device_id = source.readString();
		suggestiontext = source.readString();
		emailId = source.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null fields are written as null strings and read back as null, so a partly filled
		// request survives the round trip.
		dest.writeString(startpoint);
		dest.writeString(destinationpoint);
		dest.writeString(departuretime);
		dest.writeString(arrivaltime);
		dest.writeString(preference);
		dest.writeString(mode);
		dest.writeString(user_id);
		dest.writeString(device_id);
		dest.writeString(suggestiontext);
		dest.writeString(emailId);
	}

	/**
	 * Android finds this static field by name to recreate the object from a parcel.
	 */
	public static final Creator<NFeedbackRequest> CREATOR = new Creator<NFeedbackRequest>() {
		public NFeedbackRequest createFromParcel(Parcel source) {
			return new NFeedbackRequest(source);
		}

		public NFeedbackRequest[] newArray(int size) {
			return new NFeedbackRequest[size];
		}
	};

}
