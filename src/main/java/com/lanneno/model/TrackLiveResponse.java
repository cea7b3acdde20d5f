/*
 * Response subtype that carries a list of TrackLive entries in the field hopon_data.
 */
package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l0.Response;

import java.util.List;

public class TrackLiveResponse extends Response {
	private List<TrackLive> hopon_data;

	public List<TrackLive> getHopon_data() {
		return hopon_data;
	}

	public void setHopon_data(List<TrackLive> hopon_data) {
		this.hopon_data = hopon_data;
	}

}
