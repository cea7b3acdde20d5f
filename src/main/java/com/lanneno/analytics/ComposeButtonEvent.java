/*
 * Builds the event named by COMPOSE_BUTTON_TAP, with a From value and the action passed to build
 * as its parameters. build stores the action on the builder and hands the builder to the private
 * constructor, which copies the non-null values into the parameter map.
 */
package com.lanneno.analytics;

import android.content.Context;

import java.util.HashMap;

/**
 * ComposeButtonEvent
 */
public class ComposeButtonEvent extends AnalyticsEvent {

	private HashMap<String, Object> parameters = new HashMap<>();
	private String eventName;

	@Override
	public HashMap<String, Object> getParameters() {
		return parameters;
	}

	@Override
	public String getEventName() {
		return eventName;
	}

	private ComposeButtonEvent(ComposeButtonBuilder builder) {
		// pass the custom data
		addParameter("From", builder.from);
		addParameter("Action", builder.action);

		// set the event name
		eventName = AnalyticsEvent.COMPOSE_BUTTON_TAP;
	}

	/**
	 * Null values are skipped, so an unset from leaves the map without a From key instead of
	 * storing a null entry.
	 */
	private void addParameter(String key, String value) {
		if (value != null) {
			parameters.put(key, value);
		}
	}

	public static class ComposeButtonBuilder extends CommonEventData {

		private String from;

		private String action;

		public ComposeButtonBuilder(Context context) {
			populateCityAndNetwork4(context);
		}

		public ComposeButtonBuilder setFrom(String from) {
			this.from = from;
			return this;
		}

		public ComposeButtonEvent build(String action) {
			this.action = action;
			return new ComposeButtonEvent(this);
		}
	}
}
