/*
 * Lists cities with a display name and an enabled flag; toString returns the display name, so
 * MUMBAI prints as "Mumbai".
 */
package com.lanneno.utils;

public enum SupportedCity {
	
	MUMBAI("Mumbai", true),
	DELHI("Delhi", true);
    
	private String cityName;
	private boolean enabled;
	
    private SupportedCity(String cityName, boolean enabled) {
        this.cityName = cityName;
        this.enabled = enabled;
    }

    public String getCityName() {
        return cityName;
    }
    
    public boolean isEnabled() {
    	return enabled;
    }
    
    @Override
    public String toString() {
    	return cityName;
    }
}
