/*
 * Describes one step: start and end TrfLatLng, duration and distance as text, an HTML instruction,
 * a travel mode, and a polyline string next to a list of TrfLatLng points.
 */
package com.garrerel.model;

import java.util.List;

public class TRF_GOOGLE_STEPS {

	public TrfLatLng stepsStartLocation;
	public TrfLatLng stepsEndLocation;
	public String stepsDuration;
	public String stepsDistance;
	public String htmlInstruction;
	public String polyline;
	public String TravelMode;
	public List<TrfLatLng> polylinePoints;
}
