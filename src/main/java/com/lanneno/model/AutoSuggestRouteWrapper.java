/*
 * Carries a route suggestion in two separate AutoSuggestRoute slots, _source and fields; either
 * one may be null.
 */
package com.lanneno.model;

public class AutoSuggestRouteWrapper {

	AutoSuggestRoute _source;

	AutoSuggestRoute fields;

	public AutoSuggestRoute get_source() {
		return _source;
	}

	public void set_source(AutoSuggestRoute _source) {
		this._source = _source;
	}

	public AutoSuggestRoute getFields() {
		return fields;
	}

	public void setFields(AutoSuggestRoute fields) {
		this.fields = fields;
	}

}
