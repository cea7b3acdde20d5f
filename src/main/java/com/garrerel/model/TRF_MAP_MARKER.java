/*
 * Wraps one untyped marker object behind a getter and setter.
 */
package com.garrerel.model;

public class TRF_MAP_MARKER {

	Object marker;

	public Object getMarker() {
		return marker;
	}

	public void setMarker(Object marker) {
		this.marker = marker;
	}
}
