/*
 * Holds what a place text box resolved to: a tag, a name, a place id, a TrfLatLng and a flag.
 */
package com.garrerel.model;

import java.io.Serializable;

/**
 * To hold values for googe place api textbox
 */
public class TRF_GOOGLE_TEXTBOX implements Serializable{

	private static final long serialVersionUID = 1L;
	public String tag;
	public String googleName;
	public String placeId;
	public TrfLatLng latlng = null;
	public boolean isValidateAreaUsed;
	
	public TRF_GOOGLE_TEXTBOX(){
		
	}
	
	public TRF_GOOGLE_TEXTBOX(String t, String g, TrfLatLng l){
		// Delegates to the four-argument constructor, so this form leaves placeId as "" rather
		// than null.
		this(t,g,l,"");
	}
	public TRF_GOOGLE_TEXTBOX(String t, String g, TrfLatLng l, String placeId){
		this.tag = t;
		this.googleName = g;
		this.latlng = l;
		this.placeId = placeId;
	}
}
