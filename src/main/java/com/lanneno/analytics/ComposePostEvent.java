/*
 * Builds the Compose Post Tap event from up to six post attributes and the action passed to build.
 * Callers set the attributes on ComposePostBuilder in any order. build then copies each non-null
 * one into the parameter map under a fixed key. All values are strings, including the image count,
 * so numbers arrive in whatever text form the caller gives them.
 */
package com.lanneno.analytics;

import android.content.Context;

import java.util.HashMap;

/**
 * ComposePostEvent
 */
public class ComposePostEvent extends AnalyticsEvent {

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

	private ComposePostEvent(ComposePostBuilder builder) {
		// pass the custom data
		addParameter("Contains Emoticons", builder.containsEmoticons);
		addParameter("Contains Text", builder.containsText);
		addParameter("FB Share On", builder.fbShareOn);
		addParameter("location On", builder.locationOn);
		addParameter("No of Images", builder.imageCount);
		addParameter("Report Incident Type", builder.reportIncidentType);

		addParameter("Action", builder.action);

		// set the event name
		eventName = "Compose Post Tap";
	}

	/**
	 * Only non-null values are stored, and an attribute never set adds no key. The map therefore
	 * holds between zero and seven entries: the six attributes plus Action.
	 */
	private void addParameter(String key, String value) {
		if (value != null) {
			parameters.put(key, value);
		}
	}

	public static class ComposePostBuilder extends CommonEventData {

		private String containsText;
		private String containsEmoticons;
		private String fbShareOn;
		private String locationOn;
		private String imageCount;
		private String reportIncidentType;
		private String action;


		public ComposePostBuilder(Context context) {
			populateCityAndNetwork5(context);
		}

		public ComposePostBuilder setContainsText(String containsText) {
			this.containsText = containsText;
			return this;
		}

		public ComposePostBuilder setContainsEmoticons(
				String containsEmoticons) {
			this.containsEmoticons = containsEmoticons;
			return this;
		}

		public ComposePostBuilder setFbShareOn(String fbShareOn) {
			this.fbShareOn = fbShareOn;
			return this;
		}

		public ComposePostBuilder setLocationOn(String locationOn) {
			this.locationOn = locationOn;
			return this;
		}

		public ComposePostBuilder setImageCount(String imageCount) {
			this.imageCount = imageCount;
			return this;
		}

		public ComposePostBuilder setReportIncidentType(String reportIncidentType) {
			this.reportIncidentType = reportIncidentType;
			return this;
		}

		/**
		 * The action is stored on the builder before the event is made. Calling build again on the
		 * same builder with another action yields a second event that also carries every attribute
		 * set so far.
		 */
		public ComposePostEvent build(String action) {
			this.action = action;
			return new ComposePostEvent(this);
		}
	}
}
