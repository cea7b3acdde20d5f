/*
 * Holds the two values of a trip-details body, a trip start time as a string and a calendar id as
 * an integer.
 */
package com.lanneno.model;

public class TimetableTripDetailsBody {
	private String trip_start_time;
	private int calendar_id;
	
	public String getTrip_start_time() {
		return trip_start_time;
	}
	public void setTrip_start_time(String trip_start_time) {
		this.trip_start_time = trip_start_time;
	}
	public int getCalendar_id() {
		return calendar_id;
	}
	public void setCalendar_id(int calendar_id) {
		this.calendar_id = calendar_id;
	}
	
}
