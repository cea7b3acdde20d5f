package com.lanneno.model;

import java.util.List;

/**
 * The hits block of a route suggestion answer: the matching routes, their count and the best
 * score, as AutoSuggestHitBus is for bus stops.
 */
public class AutoSuggestHit {

	private List<AutoSuggestRouteWrapper> hits;
	private String total;
	private String max_scrore;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getMax_scrore() {
		return max_scrore;
	}

	public void setMax_scrore(String max_scrore) {
		this.max_scrore = max_scrore;
	}

	public List<AutoSuggestRouteWrapper> getHits() {
		return hits;
	}

	public void setHits(List<AutoSuggestRouteWrapper> hits) {
		this.hits = hits;
	}
}
