/*
 * Builds the Tap on Reply event with a user type, a From value and the action passed to build.
 * TapOnReplyBuilder gathers these, and build hands the builder to the private constructor, which
 * keeps only non-null values in the parameter map.
 */
package com.lanneno.analytics;

import android.content.Context;

import java.util.HashMap;

/**
 * TapOnReplyEvent
 */
public class TapOnReplyEvent extends AnalyticsEvent {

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

	private TapOnReplyEvent(TapOnReplyBuilder builder) {
		// pass the custom data

		addParameter("User Type", builder.userType);
		addParameter("From", builder.from);
		addParameter("Action", builder.action);

		// set the event name
		eventName = "Tap on Reply";
	}

	/**
	 * Skipping nulls means an unset user type or from leaves its key out rather than storing a
	 * null entry.
	 */
	private void addParameter(String key, String value) {
		if (value != null) {
			parameters.put(key, value);
		}
	}

	public static class TapOnReplyBuilder extends CommonEventData {

		private String userType;
		private String from;
		private String action;

		public TapOnReplyBuilder(Context context) {
			populateCityAndNetwork5(context);
		}

		public TapOnReplyBuilder setUserType(String userType) {
			this.userType = userType;
			return this;
		}

		public TapOnReplyBuilder setFrom(String from) {
			this.from = from;
			return this;
		}

		public TapOnReplyEvent build(String action) {
			this.action = action;
			return new TapOnReplyEvent(this);
		}
	}
}
