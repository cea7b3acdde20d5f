/*
 * A Response carrying the suggested routes as a list of BusSuggestRoute. The list is stored and
 * returned as given and is null until set.
 */
package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l0.Response;

import java.util.List;

public class BusSuggestRouteResponse extends Response {

	private List<BusSuggestRoute> suggestedroutes;

	public List<BusSuggestRoute> getSuggestedroutes() {
		return suggestedroutes;
	}

	public void setSuggestedroutes(List<BusSuggestRoute> suggestedroutes) {
		this.suggestedroutes = suggestedroutes;
	}

}
