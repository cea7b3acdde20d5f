/*
 * Extends Response with one AutoSuggestHit payload, and keeps the status strings SUCCESS and ERROR
 * as constants.
 */
package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l0.Response;

public class AutoSuggesRespone extends Response{

	
	public static final String TOKEN_SUCCESS = "SUCCESS";
	
	public static final String TOKEN_FAILURE = "ERROR";


	private AutoSuggestHit hits;

	public AutoSuggestHit getHits() {
		return hits;
	}

	public void setHits(AutoSuggestHit hits) {
		this.hits = hits;
	}
	
	
}
