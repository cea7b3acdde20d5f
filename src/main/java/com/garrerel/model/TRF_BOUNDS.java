/*
 * Holds a box of latitude and longitude limits as four public doubles, each 0 until it is set.
 */
package com.garrerel.model;

public class TRF_BOUNDS {

	public double MinLat = 0;
	public double MinLng = 0;
	public double MaxLat = 0;
	public double MaxLng = 0;
	
	
	public TRF_BOUNDS(){
		
	}
	
	public TRF_BOUNDS(double minLat, double minLng, double maxLat, double maxLng){
		this.MinLat = minLat;
		this.MinLng = minLng;
		this.MaxLat = maxLat;
		this.MaxLng = maxLng;
	}

	/**
	 * Joins the limits as MinLat,MinLng,MaxLat,MaxLng; for example 1.0, 2.5, 3.0, 4.5 gives
	 * "1.0,2.5,3.0,4.5", and a default instance gives "0.0,0.0,0.0,0.0".
	 */
	public String toMinMaxString() {
		return String.valueOf(MinLat)+","+String.valueOf(MinLng)+","+String.valueOf(MaxLat)+","+String.valueOf(MaxLng);
	}
}
