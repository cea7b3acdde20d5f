/*
 * Builds the Tap on FB Share event with an FB Share value and the action passed to build.
 * FbShareBuilder collects the value, and build passes the builder to the private constructor,
 * which stores only non-null values.
 */
package com.lanneno.analytics;

import android.content.Context;

import java.util.HashMap;

/**
 * FbShareEvent
 */
public class FbShareEvent extends AnalyticsEvent {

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

	private FbShareEvent(FbShareBuilder builder) {
		// pass the custom data

		addParameter("FB Share ", builder.fbShare);
		addParameter("Action", builder.action);

		// set the event name
		eventName = "Tap on FB Share";
	}

	/**
	 * A null value adds no key, so an event built with neither value set has an empty parameter
	 * map.
	 */
	private void addParameter(String key, String value) {
		if (value != null) {
			parameters.put(key, value);
		}
	}

	public static class FbShareBuilder extends CommonEventData {

		private String fbShare;
		private String action;

		public FbShareBuilder(Context context) {
			populateCityAndNetwork5(context);
		}

		public FbShareBuilder setFbShare(String fbShare) {
			this.fbShare = fbShare;
			return this;
		}

		public FbShareEvent build(String action) {
			this.action = action;
			return new FbShareEvent(this);
		}
	}

}
