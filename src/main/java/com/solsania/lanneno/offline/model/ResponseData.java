/*
 * Plain, non-serializable result holder for stop sequences, trip legs and a direct flag.
 */
package com.solsania.lanneno.offline.model;

import java.util.List;

public class ResponseData {
	public List<HopSequences> stopSequences;
	
	public List<TripLeg> tripLegs;
	
	public boolean isDirect;
}
