package com.garrerel.utils;

import com.google.gson.Gson;

/**
 * JSON text of a request object, its field names as keys.
 */
public class JsonUtils {

	public static String toJsonObj(Object object) {
		return new Gson().toJson(object);
	}
}
