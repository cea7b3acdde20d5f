/*
 * Builds the event named by TOGGLE_PARKING, carrying the parking status and the action passed to
 * build. ToggleParkingBuilder stores the status, and build hands the builder to the private
 * constructor, which adds only non-null values.
 */
package com.lanneno.analytics;

import android.content.Context;

import java.util.HashMap;

/**
 * ToggleParkingEvent
 */
public class ToggleParkingEvent extends AnalyticsEvent {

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

	private ToggleParkingEvent(ToggleParkingBuilder builder) {
		// pass the custom data
		addParameter("Parking Status", builder.parkingStatus);
		addParameter("Action", builder.action);

		// set the event name
		eventName = AnalyticsEvent.TOGGLE_PARKING;
	}

	/**
	 * A null status or action adds no key, so the map holds zero, one or two entries.
	 */
	private void addParameter(String key, String value) {
		if (value != null) {
			parameters.put(key, value);
		}
	}

	public static class ToggleParkingBuilder extends CommonEventData {

		private String parkingStatus;
		private String action;

		public ToggleParkingBuilder(Context context) {
			populateCityAndNetwork5(context);
		}

		public ToggleParkingBuilder setParkingStatus(String parkingStatus) {
			this.parkingStatus = parkingStatus;
			return this;
		}

		public ToggleParkingEvent build(String action) {
			this.action = action;
			return new ToggleParkingEvent(this);
		}
	}
}
