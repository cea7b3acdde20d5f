/*
 * Groups the hits of a bus-stop suggestion: a list of AutoSuggestBusStopWrapper entries plus total
 * and max_scrore as strings. getHits returns the stored list itself, so any change made through it
 * shows here.
 */
package com.lanneno.model;

import java.util.List;

public class AutoSuggestHitBus {

	private List<AutoSuggestBusStopWrapper> hits;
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
	public List<AutoSuggestBusStopWrapper> getHits() {
		return hits;
	}
	public void setHits(List<AutoSuggestBusStopWrapper> hits) {
		this.hits = hits;
	}
	

}
