/*
 * Request body for a route search between a named source and a named destination. Each end has a
 * name and a latitude/longitude value kept as a string. The class does no parsing or checking.
 */
package com.lanneno.model;

public class RouteSearchRquest {

	private String sourceName;
	
	/**
	 * The coordinates are kept as one String; this class neither builds nor parses them.
	 */
	private String destinationLatLng;
	
	private String destinationName;
	
	private String sourceLatLng;

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public String getDestinationLatLng() {
		return destinationLatLng;
	}

	public void setDestinationLatLng(String destinationLatLng) {
		this.destinationLatLng = destinationLatLng;
	}

	public String getDestinationName() {
		return destinationName;
	}

	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	public String getSourceLatLng() {
		return sourceLatLng;
	}

	public void setSourceLatLng(String sourceLatLng) {
		this.sourceLatLng = sourceLatLng;
	}

	/**
	 * The label printed is "ClassPojo", not the class name.
	 */
	@Override
	public String toString() {
		return "ClassPojo [sourceName = " + sourceName + ", destinationLatLng = " + destinationLatLng
				+ ", destinationName = " + destinationName + ", sourceLatLng = " + sourceLatLng + "]";
	}
}
