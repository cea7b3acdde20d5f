/*
 * Pairs two TRF_BOUNDS in public fields, which the no-argument constructor leaves null.
 */
package com.garrerel.model;

public class TRF_BOUNDS_DIFF {

	public TRF_BOUNDS bound1;
	public TRF_BOUNDS bound2;
	
	
	public TRF_BOUNDS_DIFF(){
		
	}
	
	public TRF_BOUNDS_DIFF(TRF_BOUNDS b1, TRF_BOUNDS b2){
		this.bound1 = b1;
		this.bound2 = b2;
	}
}
