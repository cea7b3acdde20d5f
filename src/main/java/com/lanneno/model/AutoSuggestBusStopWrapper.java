/*
 * Wraps one bus-stop suggestion hit: four metadata strings (_index, _type, _id, _score) next to
 * the matched AutoSuggestBusStop in _source. AutoSuggestHitBus holds a list of these.
 */
package com.lanneno.model;

public class AutoSuggestBusStopWrapper {

	private String _index;
	private String _type;
	private String _id;
	/**
	 * _score is text, so ranking hits by number means parsing it first.
	 */
	private String _score;
	private AutoSuggestBusStop _source;

	public String get_index() {
		return _index;
	}

	public void set_index(String _index) {
		this._index = _index;
	}

	public String get_type() {
		return _type;
	}

	public void set_type(String _type) {
		this._type = _type;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String get_score() {
		return _score;
	}

	public void set_score(String _score) {
		this._score = _score;
	}

	public AutoSuggestBusStop get_source() {
		return _source;
	}

	public void set_source(AutoSuggestBusStop _source) {
		this._source = _source;
	}

}
