/*
 * Holds a coordinate together with the time it was taken, a heading and a source label, and
 * converts the coordinate to Maps or TrfLatLng form.
 */
package com.garrerel.model;

import com.google.android.gms.maps.model.LatLng;

public class TrfLocation {
	
	public long timestamp;
	public float heading = 0.0f;
	public String source ;
	
	/**
	 * Widens the long timestamp to double.
	 */
	public double get_timestamp() {
		return timestamp;
	}
	public void set_timestamp(long _timestamp) {
		this.timestamp = _timestamp;
	}
	public float get_heading() {
		return heading;
	}
	public void set_heading(float _heading) {
		this.heading = _heading;
	}
	public String get_source() {
		return source;
	}
	public void set_source(String _source) {
		this.source = _source;
	}

	public TrfLatLng latlng;
	
	public TrfLocation(double lat, double lng, long timestamp, String source){
		
		latlng = new TrfLatLng(lat,lng);
		this.timestamp = timestamp;
		this.source = source; 
	}
	
	/**
	 * Delegates to the four-argument constructor, then sets heading, which otherwise stays 0.0.
	 */
	public TrfLocation(double lat, double lng, long timestamp,float heading, String source){
		this(lat,lng,timestamp,source);
		this.heading = heading;
	}
	

	@Override
	public String toString() {
		return latlng==null?"":latlng.lat + "," + latlng.lng;
	}
	
	public LatLng toLatLng(){
		return latlng!=null?new LatLng(latlng.lat,latlng.lng):null;
	}
	/**
	 * Returns a new copy, so changing it leaves latlng untouched; null when latlng is null.
	 */
	public TrfLatLng toTRF_LATLNG(){
		return latlng!=null?new TrfLatLng(latlng.lat,latlng.lng):null;
	}

}
