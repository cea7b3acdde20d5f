/*
 * Stores a ParkingEnums position type together with a list of TrfLatLng coordinates, and is
 * Serializable.
 */
package com.garrerel.model;

import com.garrerel.model.enums.ParkingEnums;

import java.io.Serializable;
import java.util.ArrayList;

public class TRF_GEO_LOCATION implements Serializable{

	private static final long serialVersionUID = 1L;
	ParkingEnums.GeoPositionType type;
	ArrayList<TrfLatLng> coordinates;
	
	public ParkingEnums.GeoPositionType getType() {
		return type;
	}
	public void setType(ParkingEnums.GeoPositionType type) {
		this.type = type;
	}
	public ArrayList<TrfLatLng> getCoordinates() {
		return coordinates;
	}
	
	// Return first coordinate directly
	public TrfLatLng getLocation() {
		// Only a null list returns null. An empty list still reaches get(0), which throws
		// IndexOutOfBoundsException, so callers rely on the list holding at least one point.
		if(coordinates!=null){
			return coordinates.get(0);
		}
		return null;
	}
	public void setCoordinates(ArrayList<TrfLatLng> coordinates) {
		this.coordinates = coordinates;
	}
}
