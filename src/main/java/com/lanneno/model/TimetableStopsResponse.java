/*
 * Response subtype that adds a list of TimetableStopsOnline entries under the field name stop.
 */
package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l0.Response;

import java.util.List;

public class TimetableStopsResponse extends Response {
	private List<TimetableStopsOnline> stop;

	public List<TimetableStopsOnline> getStop() {
		return stop;
	}

	public void setStop(List<TimetableStopsOnline> stop) {
		this.stop = stop;
	}
	

}
