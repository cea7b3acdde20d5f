/*
 * Holds a route and its start and end markers as untyped objects, and can pass them through a
 * Parcel or Java serialization. writeToParcel stores each field with writeValue, and the Parcel
 * constructor reads them back with readValue in the same order. Each value must be a type
 * Parcel.writeValue accepts, or writing fails at runtime.
 */
package com.garrerel.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class TRFMapRoute implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;
	Object startMarker;
	Object endMarker;
	Object route;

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
	
	
	// Constructor
	public TRFMapRoute(){	}
	
	//Parcelling part
	protected TRFMapRoute(Parcel in) {
	 	// readValue resolves classes through this class's loader, so each value's class must be
	 	// visible to it.
	 	this.startMarker = (Object)in.readValue(TRFMapRoute.class.getClassLoader());
    	this.endMarker = (Object)in.readValue(TRFMapRoute.class.getClassLoader());
    	this.route = (Object)in.readValue(TRFMapRoute.class.getClassLoader());
	 }

	 @Override
	 public int describeContents() { 
		 return 0; 
	 }

	 @Override
	 public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.startMarker);
        dest.writeValue(this.endMarker);
        dest.writeValue(this.route);
    }

    public static final Parcelable.Creator<TRFMapRoute> CREATOR = new Parcelable.Creator<TRFMapRoute>() {
	    @Override
	    public TRFMapRoute createFromParcel(Parcel source) {
	        return new TRFMapRoute(source);
	    }

	    @Override
	    public TRFMapRoute[] newArray(int size) {
	        return new TRFMapRoute[size];
	    }
    };
	

}
