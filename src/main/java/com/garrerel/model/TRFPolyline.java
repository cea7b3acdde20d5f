/*
 * Describes one drawable polyline: a color string, its way points as TrfLatLng values, a polyline
 * class from TraffEnums, and an encoded form. Fields are public and also reachable through
 * accessors, with no check that the points and encoded form agree.
 */
package com.garrerel.model;

import com.garrerel.model.enums.TraffEnums;

import java.util.ArrayList;

public class TRFPolyline {
	
	public String color;
	/**
	 * The setter stores the caller's list itself, so later changes to that list show up here.
	 */
	public ArrayList<TrfLatLng> way_points;
	public TraffEnums.POLYLINE_CLASS polylineClass; 
	public String encodedPolyline;
	
	
	
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public ArrayList<TrfLatLng> getWay_points() {
		return way_points;
	}
	public void setWay_points(ArrayList<TrfLatLng> way_points) {
		this.way_points = way_points;
	}
	public TraffEnums.POLYLINE_CLASS getPolylineClass() {
		return polylineClass;
	}
	public void setPolylineClass(TraffEnums.POLYLINE_CLASS polylineClass) {
		this.polylineClass = polylineClass;
	}
	
	public String getEncodedPolyline() {
		return encodedPolyline;
	}
	public void setEncodedPolyline(String encodedPolyline) {
		this.encodedPolyline = encodedPolyline;
	}
	
	
	
}
