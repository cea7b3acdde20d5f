/*
 * Gathers one piece of trip feedback as strings and lets Android parcel it. The strings are the
 * start and destination points, departure and arrival times, a preference, a mode, user and device
 * ids, and the suggestion text. The Parcel constructor and writeToParcel must keep the same
 * nine-field order, and CREATOR simply calls that constructor.
 */
package com.lanneno.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FeebackRequest implements  Parcelable{


	private String startpoint;
	
	private String destinationpoint;
	
	private String departuretime;
	
	private String arrivaltime;
	
	private String preference;
	
	private String mode;
	
private String user_id;
	
	private String device_id;
	
	/**
	 * getUserid and setUserid, like getDeviceid and setDeviceid, read and write the underscored
	 * fields user_id and device_id.
	 */
	public String getUserid() {
		return user_id;
	}

	public void setUserid(String userid) {
		this.user_id = userid;
	}

	public String getDeviceid() {
		return device_id;
	}

	public void setDeviceid(String deviceid) {
		this.device_id = deviceid;
	}

	private String suggestiontext;

	public String getStartpoint() {
		return startpoint;
	}

	public void setStartpoint(String startpoint) {
		this.startpoint = startpoint;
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

	public void setDeparturetime(String departuretime) {
		this.departuretime = departuretime;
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

	public void setPreference(String preference) {
		this.preference = preference;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getSuggestiontext() {
		return suggestiontext;
	}

	public void setSuggestiontext(String suggestiontext) {
		this.suggestiontext = suggestiontext;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes nine strings in declaration order, from startpoint to suggestiontext; suggestiontext
	 * is declared after the user and device accessors but still goes last. Changing this order
	 * without changing the constructor below puts every later value in the wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.startpoint);
		dest.writeString(this.destinationpoint);
		dest.writeString(this.departuretime);
		dest.writeString(this.arrivaltime);
		dest.writeString(this.preference);
		dest.writeString(this.mode);
		dest.writeString(this.user_id);
		dest.writeString(this.device_id);
		dest.writeString(this.suggestiontext);
	}
	
	/**
	 * Reads back in exactly the order writeToParcel wrote; a field written as null comes back
	 * null.
	 */
	public FeebackRequest(Parcel source) {
    	this.startpoint = source.readString();
    	this.destinationpoint = source.readString();
    	this.departuretime = source.readString();
    	this.arrivaltime = source.readString();
    	this.preference = source.readString();
    	this.mode = source.readString();
    	this.user_id = source.readString();
    	this.device_id= source.readString();
    	this.suggestiontext = source.readString();
    }

    /**
     * The no-arg constructor leaves every field null until it is set.
     */
    public FeebackRequest() {
    }


	public static final Parcelable.Creator<FeebackRequest> CREATOR
    = new Parcelable.Creator<FeebackRequest>() {
	public FeebackRequest createFromParcel(Parcel in) {
        return new FeebackRequest(in);
    }
	
	 public FeebackRequest[] newArray(int size) {
	        return new FeebackRequest[size];
	 }
	};
}
