package com.garrerel.manager.common.urlcreators;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the place autocomplete URL for the typed text near a "lat,lng" location. The service
 * runs on this machine.
 */
public class AutoCompleteUrlCreator {

	private static final String BASE_URL = "http://127.0.0.1:8089/maps/api/place/autocomplete/json?";

	private final String latLng;
	private final String input;

	public AutoCompleteUrlCreator(String latLng, String input) {
		this.latLng = latLng;
		this.input = input;
	}

	public String getURL() {
		try {
			return BASE_URL + "input=" + URLEncoder.encode(input, "UTF-8")
					+ "&location=" + URLEncoder.encode(latLng, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
