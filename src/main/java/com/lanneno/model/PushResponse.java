/*
 * Carries one push notification's fields between Android components as a Parcelable. writeToParcel
 * and the CREATOR's createFromParcel form a pair that must handle the fields in the same order.
 * The string constants are declared for callers; this class's own code never reads them.
 */
package com.lanneno.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PushResponse implements Parcelable {
	
	/**
	 * Extra names under which callers can place this object or a launch marker in an Intent;
	 * nothing in this class uses them.
	 */
	public final static String INTENT_PARAM_PUSH_RESPONSE = "PushResponse";
	public final static String INTENT_PARAM_PUSH_LAUNCH = "PushLaunch";
	
	/**
	 * Key names declared for callers; they are not referenced by the parcel code below.
	 */
	public final static String PUSH_KEY_PUSHTYPE = "pushtype";
	public final static String PUSH_KEY_SENDER = "pushsender";
	public final static String PUSH_VAL_SENDER_WIZ = "wizrocket";
	public final static String PUSH_KEY_EVENT_ID = "eventId";
	public final static String PUSH_KEY_MEDIA_LINK = "medialink";
	public final static String PUSH_KEY_MESSAGE = "message";
	public final static String PUSH_KEY_DATA = "data";
	public final static String PUSH_KEY_TITLE = "title";
	
	/**
	 * An int, while the pushtype field is a String, so no code here compares the two.
	 */
	public final static int PUSH_TYPE_DEFAULT = 1;
	
	private String pushtype;
	private String medialink;
	private String eventId;
	private String sound;
	private String title;
	private String message;
	private String couponCode;
	
	public String getPushtype() {
		return pushtype;
	}

	public void setPushtype(String pushtype) {
		this.pushtype = pushtype;
	}

	public String getMedialink() {
		return medialink;
	}

	public void setMedialink(String medialink) {
		this.medialink = medialink;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public PushData getData() {
		return data;
	}

	public void setData(PushData data) {
		this.data = data;
	}

	/**
	 * Declared after its accessors, but it is still parcelled seventh, between medialink and
	 * couponCode.
	 */
	private PushData data;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.pushtype);
		dest.writeString(this.eventId);
		dest.writeString(this.sound);
		dest.writeString(this.title);
		dest.writeString(this.message);
		dest.writeString(this.medialink);
		// writeValue tags the value with its type, so a null data survives the round trip; the
		// reader passes PushData's class loader so the object can be rebuilt.
		dest.writeValue(this.data);
		dest.writeString(this.couponCode);
	}
	
	public static final Parcelable.Creator<PushResponse> CREATOR = new Parcelable.Creator<PushResponse>() {

		@Override
		public PushResponse[] newArray(int size) {
			return new PushResponse[size];
		}

		@Override
		public PushResponse createFromParcel(Parcel source) {
			// Rebuilds through the setters, reading the values in the order writeToParcel wrote
			// them.
			PushResponse pr = new PushResponse();
			pr.setPushtype(source.readString());
			pr.setEventId(source.readString());
			pr.setSound(source.readString());
			pr.setTitle(source.readString());
			pr.setMessage(source.readString());
			pr.setMedialink(source.readString());
			pr.setData((PushData) source.readValue(PushData.class.getClassLoader()));
			pr.setCouponCode(source.readString());
			return pr;
		}
	};

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}
}
