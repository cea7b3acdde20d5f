/*
 * Holds one parking fee entry: a vehicle type, a whole number of hours and the fee as text, behind
 * getters and setters, and is Serializable.
 */
package com.garrerel.model;

import java.io.Serializable;

public class TRF_PARKING_CHARGE implements Serializable{

	private static final long serialVersionUID = 1L;
	String vehicleType;
	/**
	 * Because this is an int, fractional hours cannot be stored.
	 */
	int timeHours;
	String fees;
	
	
	public String getVehicleType() {
		return vehicleType;
	}
	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}
	public int getTimeHours() {
		return timeHours;
	}
	public void setTimeHours(int timeHours) {
		this.timeHours = timeHours;
	}
	public String getFees() {
		return fees;
	}
	public void setFees(String fees) {
		this.fees = fees;
	}
}
