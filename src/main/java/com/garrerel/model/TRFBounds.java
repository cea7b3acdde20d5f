/*
 * Pairs two TrfLatLng coordinates set by the constructor or setters, with no check on null or on
 * how the two relate.
 */
package com.garrerel.model;

public class TRFBounds {

	TrfLatLng coord1;
	TrfLatLng coord2;

	public TrfLatLng getCoord1() {
		return coord1;
	}

	public void setCoord1(TrfLatLng coord1) {
		this.coord1 = coord1;
	}

	public TrfLatLng getCoord2() {
		return coord2;
	}

	public void setCoord2(TrfLatLng coord2) {
		this.coord2 = coord2;
	}

	public TRFBounds(TrfLatLng coord1, TrfLatLng coord2) {
		super();
		this.coord1 = coord1;
		this.coord2 = coord2;
	}
	
	
}
