/*
 * Builds the Map Drag event, carrying a drag type, a map city and the action passed to build.
 * MapDragBuilder holds these until build, which hands the builder to the private constructor that
 * copies each non-null value into the parameter map.
 */
package com.lanneno.analytics;

import android.content.Context;

import java.util.HashMap;

/**
 * MapDragEvent
 */
public class MapDragEvent extends AnalyticsEvent {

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

	private MapDragEvent(MapDragBuilder builder) {
		// pass the custom data
		addParameter("Map Drag Type", builder.mapDragType);
		// Map City comes only from setMapCity. The city read from preferences in CommonEventData
		// is not copied into this event.
		addParameter("Map City", builder.mapCity);
		addParameter("Action", builder.action);

		// set the event name
		eventName = "Map Drag";
	}

	private void addParameter(String key, String value) {
		if (value != null) {
			parameters.put(key, value);
		}
	}

	public static class MapDragBuilder extends CommonEventData {

		private String mapDragType;
		private String mapCity;
		private String action;

		public MapDragBuilder(Context context) {
			populateCityAndNetwork5(context);
		}

		public MapDragBuilder setMapDragType(String mapDragType) {
			this.mapDragType = mapDragType;
			return this;
		}

		public MapDragBuilder setMapCity(String mapCity) {
			this.mapCity = mapCity;
			return this;
		}

		public MapDragEvent build(String action) {
			this.action = action;
			return new MapDragEvent(this);
		}
	}
}
