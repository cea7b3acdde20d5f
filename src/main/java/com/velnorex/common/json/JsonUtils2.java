package com.velnorex.common.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * This util class will convert java object to json and json to java object.
 * 
 * 
 */
public class JsonUtils2 {

	// Shared Gson instance; null fields are written out as well
	private static Gson gson = new GsonBuilder().serializeNulls().create();

	/**
	 * This method will take object which is a parsed data of json will give
	 * back the json fromat using GSON.
	 * 
	 */
	public static <T> String toJson(final T object) {
		// Uses the runtime class of the object. Null fields are written as JSON null.
		return gson.toJson(object);

	}

	public static <T> String toJson(final List<T> object) {
		// The list's element type is erased, so each element is written by its runtime class.
		return gson.toJson(object);

	}

	/**
	 * This method will take response which is a json data will give back the
	 * parsed data caler using GSON.
	 * 
	 */
	public static <T> T fromJson(final String response, final Class<T> c) {
		// Gson returns null for a null or empty response and throws JsonSyntaxException on
		// malformed text.
		return gson.fromJson(response, c);
	}

}
