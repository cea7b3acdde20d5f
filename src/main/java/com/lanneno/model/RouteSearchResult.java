/*
 * Response wrapper holding an int status code and a search value read from the "value" key.
 */
package com.lanneno.model;

import com.google.gson.annotations.SerializedName;

public class RouteSearchResult {

	private int code;

	@SerializedName("value")
	private RouteSearchValue value;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public RouteSearchValue getValue() {
		return value;
	}

	public void setValue(RouteSearchValue value) {
		this.value = value;
	}

}
