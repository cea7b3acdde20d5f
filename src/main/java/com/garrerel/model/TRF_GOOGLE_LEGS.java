/*
 * Holds a leg's distance and duration as text, plus its list of TRF_GOOGLE_STEPS.
 */
package com.garrerel.model;

import java.util.List;

public class TRF_GOOGLE_LEGS {
	public String distance;
	public String duration;

	public List<TRF_GOOGLE_STEPS> steps;
}
