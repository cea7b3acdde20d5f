package com.lanneno.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Builds the search bodies that the suggestion service takes: a prefix match on the typed text,
 * narrowed to one agency when an agency id other than "0" is given, and to active entries unless
 * inactive ones are asked for.
 */
public class AutoSuggestRequest {

	private AutoSuggestRequest() {
	}

	public static String getRouteShortNameQuery(String text, boolean includeInactive) {
		return getRouteShortNameQuery(text, null, includeInactive);
	}

	public static String getRouteShortNameQuery(String text, String agencyId, boolean includeInactive) {
		return query("route_short_name", text, "agency_id", agencyId, includeInactive);
	}

	public static String getStopQuery(String text, boolean includeInactive) {
		return query("stop_name", text, null, null, includeInactive);
	}

	public static String getBusStopForAtoBquery(String text, String agencyId, boolean includeDirect) {
		return query("l_stop_name", text, "l_agency_id", agencyId, true);
	}

	private static String query(String field, String text, String agencyField, String agencyId,
			boolean includeInactive) {
		JsonArray must = new JsonArray();
		must.add(clause("prefix", field, text == null ? "" : text));
		if (agencyField != null && agencyId != null && !"0".equals(agencyId)) {
			must.add(clause("term", agencyField, agencyId));
		}
		if (!includeInactive) {
			must.add(clause("term", "active", "true"));
		}
		JsonObject bool = new JsonObject();
		bool.add("must", must);
		JsonObject query = new JsonObject();
		query.add("bool", bool);
		JsonObject body = new JsonObject();
		body.add("query", query);
		return body.toString();
	}

	private static JsonObject clause(String kind, String field, String value) {
		JsonObject match = new JsonObject();
		match.addProperty(field, value);
		JsonObject clause = new JsonObject();
		clause.add(kind, match);
		return clause;
	}
}
