/*
 * Named place with an optional coordinate, city, display name and place id, passed between Android
 * components as a Parcel or serialized as Java. Each constructor sets only some fields, and the
 * rest stay null until a setter fills them.
 */
package com.garrerel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TrfPoi implements Parcelable,Serializable{

	private static final long serialVersionUID = 1L;
	TrfLatLng latlng;
	String name;
	String city;
	public String placeId;
	String displayName;
	public boolean isValidateAreaUsed=false;
	
	public TrfPoi() {
		super();
	}

	public TrfPoi(double latitude, double longitude) {
		latlng = new TrfLatLng(latitude, longitude);
	}

	public TrfPoi(double latitude, double longitude, String name) {
		latlng = new TrfLatLng(latitude, longitude);
		this.name = name;
	}
	
	public TrfPoi(double latitude, double longitude, String name,String city) {
		latlng = new TrfLatLng(latitude, longitude);
		this.name = name;
		this.city=city;
	}

	protected TrfPoi(Parcel in) {
		// Fields are read in exactly the order writeToParcel writes them: flag byte, latlng, name,
		// displayName, city, placeId; changing one side without the other shifts every later
		// field.
		isValidateAreaUsed = in.readByte() != 0;
		// readValue needs a class loader that can find TrfLatLng to rebuild what writeValue
		// stored; a null latlng comes back as null.
		latlng = (TrfLatLng) in.readValue(TrfLatLng.class.getClassLoader());
		name = in.readString();
		displayName = in.readString();
		city = in.readString();
		placeId = in.readString();
	}

	public static final Creator<TrfPoi> CREATOR = new Creator<TrfPoi>() {
		@Override
		public TrfPoi createFromParcel(Parcel in) {
			return new TrfPoi(in);
		}

		@Override
		public TrfPoi[] newArray(int size) {
			return new TrfPoi[size];
		}
	};

	public TrfPoi(TrfLatLng latlng){
		this.latlng = latlng;
	}
	
	public TrfPoi(String name) {
		this.name = name;
	}

	public void setLatlng(TrfLatLng latlng){
		this.latlng = latlng;
	}
	public void setName(String name){
		this.name = name;
	}
	public void setCity(String city){
		this.city=city;
	}

	public TrfLatLng getLatLng(){
		return this.latlng;
	}

	public String getCity(){
		return this.city;
	}

	public String getName(){
		return this.name;
	}

	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public String toString() {
		// Leaves out city, placeId and displayName, and prints latlng through TrfLatLng.toString,
		// which is empty for negative coordinates.
		return "TRF_POI [latlng=" + latlng + ", name=" + name + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (isValidateAreaUsed ? 1 : 0));
		dest.writeValue(latlng);
		dest.writeString(name);
		dest.writeString(displayName);
		dest.writeString(city);
		dest.writeString(placeId);
	}
}
