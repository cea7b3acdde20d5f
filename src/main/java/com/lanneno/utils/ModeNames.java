/*
 * String helpers for showing bus routes.
 */
package com.lanneno.utils;

public class ModeNames {

	public static String modeBusTypeKey= "modeBusType";
	
	public static String getRouteDestination(String busTitle){
		// Limit 2 splits at the first hyphen only: "7 - A - B" gives "A - B".
		String arr[]=busTitle.split("-", 2);
		if(arr.length >1){
			return arr[1].trim();
		}
		else{
			return busTitle;
		}
	}
	
	public static String getArrowSymbol(){
		return "\u2192";
	}
}
