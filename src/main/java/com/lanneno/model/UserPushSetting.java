/*
 * Holds three push-notification settings as strings: favorite trips, transport alerts and hopon
 * useful. No value format is checked here, so callers decide how each string reads as on or off.
 */
package com.lanneno.model;

public class UserPushSetting {
	private String favorite_trips;
	private String transport_alerts;
	private String hopon_useful;
	
	public String getFavorite_trips() {
		return favorite_trips;
	}
	public void setFavorite_trips(String favorite_trips) {
		this.favorite_trips = favorite_trips;
	}
	public String getTransport_alerts() {
		return transport_alerts;
	}
	public void setTransport_alerts(String transport_alerts) {
		this.transport_alerts = transport_alerts;
	}
	public String getHopon_useful() {
		return hopon_useful;
	}
	public void setHopon_useful(String hopon_useful) {
		this.hopon_useful = hopon_useful;
	} 
	

}
