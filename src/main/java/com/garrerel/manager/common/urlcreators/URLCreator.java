package com.garrerel.manager.common.urlcreators;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the traffic web service URL builders: subclasses put their query values into params,
 * in order, and append addKeyValueParamsWithGarrerelConstants() to their base URL.
 */
public class URLCreator {

	protected Map<String, String> params = new LinkedHashMap<String, String>();

	/**
	 * The params as "k1=v1&k2=v2", each value URL-encoded; a null value is sent empty.
	 */
	protected String addKeyValueParamsWithGarrerelConstants() {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(entry.getKey()).append('=').append(encode(entry.getValue()));
		}
		return query.toString();
	}

	protected static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Server setting: every traffic service and Google API address is called on this server
	 * instead, keeping its path and query. Starts from the system property "garrerel.server";
	 * unset, it is this machine, where the app's other API settings point.
	 */
	public static String serverOverride = System.getProperty("garrerel.server");
	static final String LOCAL_SERVER = "http://127.0.0.1:8080";

	/**
	 * The address to call for url under the server setting.
	 */
	public static String resolve(String url) {
		String server = serverOverride == null || serverOverride.isEmpty() ? LOCAL_SERVER : serverOverride;
		if (url == null) {
			return url;
		}
		int schemeEnd = url.indexOf("://");
		if (schemeEnd < 0) {
			return url;
		}
		int pathStart = url.indexOf('/', schemeEnd + 3);
		String rest = pathStart < 0 ? "/" : url.substring(pathStart);
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + rest;
	}
}
