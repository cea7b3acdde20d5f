/*
 * Holds a start marker, an end marker and a route as untyped Objects, and passes them through a
 * Parcel. writeToParcel writes the three values in that order with writeValue, and the Parcel
 * constructor, reached through CREATOR, reads them back in the same order with readValue.
 */
package com.garrerel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TRF_MAP_ROUTE implements Parcelable,Serializable{

	public Object startMarker;
	public Object endMarker;
	public Object route;
	
	public Object getStartMarker() {
		return startMarker;
	}
	public void setStartMarker(Object startMarker) {
		this.startMarker = startMarker;
	}
	public Object getEndMarker() {
		return endMarker;
	}
	public void setEndMarker(Object endMarker) {
		this.endMarker = endMarker;
	}
	public Object getRoute() {
		return route;
	}
	public void setRoute(Object route) {
		this.route = route;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// writeValue accepts only values a Parcel can write, such as null, String, Parcelable or
		// Serializable objects; any other type makes it throw a RuntimeException, which limits
		// what these fields may hold when the object is parcelled.
		dest.writeValue(startMarker);
		dest.writeValue(endMarker);
		dest.writeValue(route);
		
	}
	
	public static final Parcelable.Creator<TRF_MAP_ROUTE> CREATOR = new Parcelable.Creator<TRF_MAP_ROUTE>() {
		@Override
		public TRF_MAP_ROUTE createFromParcel(Parcel in) {

			return  new TRF_MAP_ROUTE(in);

		}

		@Override
		public TRF_MAP_ROUTE[] newArray(int size) {
			return new TRF_MAP_ROUTE[size];
		}
	};
	
	public TRF_MAP_ROUTE(){
		
	}
	protected TRF_MAP_ROUTE(Parcel in) {
		// This class's class loader is passed so that readValue can resolve the Parcelable or
		// Serializable classes of the stored values.
		startMarker = in.readValue(TRF_MAP_ROUTE.class.getClassLoader());
		endMarker = in.readValue(TRF_MAP_ROUTE.class.getClassLoader());
		route = in.readValue(TRF_MAP_ROUTE.class.getClassLoader());


	}
}
