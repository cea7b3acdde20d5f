/*
 * Holds one polyline from a response (a color, a pbox string, an encoded line and a class code)
 * and turns it into a TRFPolyline through createModelFromData. Only color, pbox, line and rclass
 * go through the parcel, in that order in both directions. polylineSize is not written, so a
 * recreated instance has it null.
 */
package com.garrerel.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.garrerel.model.PolylineSize;
import com.garrerel.model.TRFPolyline;
import com.garrerel.model.enums.TraffEnums;

public class Polyline implements Parcelable{

	
	private String color;
	private String pbox;
	private String line ;
	private String rclass;
	private PolylineSize polylineSize;
	
	/**
	 * Class codes are matched ignoring case, so "a" and "A" both map to class A.
	 */
	private static final String POLYLINE_CLASS_CODE_A = "A";
	private static final String POLYLINE_CLASS_CODE_B = "B";
	
	/**
	 * PARCELABLE IMPLEMENTATION 
	 */
	@Override
    public int describeContents(){
        return 0;
    }
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(color);
		dest.writeString(pbox);
		dest.writeString(line);
		dest.writeString(rclass);
	}
	
	public static final Parcelable.Creator<Polyline> CREATOR = new Parcelable
            .Creator<Polyline>() {
		
		@Override
		public Polyline createFromParcel(Parcel source) {
			
			Polyline poly = new Polyline();
			poly.color = source.readString(); 
			poly.pbox = source.readString();
			poly.line = source.readString();
			poly.rclass = source.readString();
			
			return poly;
		}
		
		@Override
		public Polyline[] newArray(int size) {
			return new Polyline[size];
		}
	};
	
	
	
	
	
	/**
	 * Copies color and the encoded line, then maps rclass to a TraffEnums class. A code other than
	 * A or B leaves the class unset, and a null rclass throws NullPointerException at the first
	 * comparison.
	 */
	public TRFPolyline createModelFromData () {
		
		TRFPolyline poly = new TRFPolyline();
		
		poly.setColor(color);
		poly.setEncodedPolyline(line);
		
		if (rclass.equalsIgnoreCase(POLYLINE_CLASS_CODE_A)) {
			poly.setPolylineClass(TraffEnums.POLYLINE_CLASS.A);
		} else  if (rclass.equalsIgnoreCase(POLYLINE_CLASS_CODE_B)) {
			poly.setPolylineClass(TraffEnums.POLYLINE_CLASS.B);
		}

		return poly;
	}
	
	/**
	 * 
	 * GETTERS AND SETTERS FROM DATA FIELDS 
	 * 
	 */
	public String getColor() {
		return color;
	}
	
	public String getPbox() {
		return pbox;
	}
	public String getClassP() {
		return rclass;
	}
	
	public void setColor(String color) {
		this.color = color;
	}
	
	public void setPbox(String pbox) {
		this.pbox = pbox;
	}
	
	public void setClass(String rclass) {
		this.rclass = rclass;
	}

	public String getLine() {
		return line;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public PolylineSize getPolylineSize() {
		return polylineSize;
	}

	public void setPolylineSize(PolylineSize polylineSize) {
		this.polylineSize = polylineSize;
	}
	
	
}
