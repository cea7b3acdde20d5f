/*
 * Bus form of the auto-suggest response: a Response carrying an AutoSuggestHitBus, with the same
 * SUCCESS and ERROR constants.
 */
package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l0.Response;

public class AutoSuggestBusResponse extends Response {

	public static final String TOKEN_SUCCESS = "SUCCESS";

	public static final String TOKEN_FAILURE = "ERROR";

	private AutoSuggestHitBus hits;

	public AutoSuggestHitBus getHits() {
		return hits;
	}

	public void setHits(AutoSuggestHitBus hits) {
		this.hits = hits;
	}

}
