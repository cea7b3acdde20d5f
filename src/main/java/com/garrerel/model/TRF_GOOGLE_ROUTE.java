/*
 * Groups a single TRF_GOOGLE_LEGS object, not a list, with a summary string.
 */
package com.garrerel.model;

public class TRF_GOOGLE_ROUTE {
	public TRF_GOOGLE_LEGS legs;
	
	public String summary;
}
