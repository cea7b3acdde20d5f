/*
 * Builds the Page View event from the app version, city and network type gathered when the builder
 * is created, plus the page the caller sets. build takes no action, so this event's map has no
 * Action key.
 */
package com.lanneno.analytics;

import android.content.Context;

import java.util.HashMap;

/**
 * PageViewEvent
 */
public class PageViewEvent extends AnalyticsEvent {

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

	private PageViewEvent(PageViewBuilder builder) {
		// pass the common data
		addParameter("Version No", builder.appVersion);
		addParameter("City", builder.city);
		addParameter("Connection Type", builder.connectionType);

		// pass the custom data
		addParameter("Page", builder.page);

		// set the event name
		eventName = "Page View";
	}

	/**
	 * Null values are dropped. Because the city fallback is an empty string rather than null, City
	 * is present even when no city is stored. A failed version lookup leaves Version No out.
	 */
	private void addParameter(String key, String value) {
		if (value != null) {
			parameters.put(key, value);
		}
	}

	public static class PageViewBuilder extends CommonEventData {

		private String page;

		public PageViewBuilder(Context context) {
			populateCityAndNetwork3(context);
		}

		public PageViewBuilder setPage(String page) {
			this.page = page;
			return this;
		}

		public PageViewEvent build() {
			return new PageViewEvent(this);
		}
	}
}
