/*
 * Defines the ORMLite table of received push messages: each annotated field is a column, and the
 * PushData link is stored as a foreign reference. The Bitmap field has no annotation, so a row
 * read back from the database has it null until something calls setBitmap.
 */
package com.lanneno.model;

import android.graphics.Bitmap;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A push message kept for the notification list: its texts, type, event id, media link, coupon
 * code and the push data it carried. The image loaded from the media link is held in memory only.
 */
@DatabaseTable(tableName = "notification")
public class Notification {

	/**
	 * ORMLite fills this id when the row is created, which is why there is a getter but no setter;
	 * before that it reads 0.
	 */
	@DatabaseField(generatedId = true)
	private int id_d;
	@DatabaseField
	private String date;
	@DatabaseField
	private int eventId;
	@DatabaseField
	private String medialink;
	@DatabaseField
	private String message;
	@DatabaseField
	private String pushtype;
	@DatabaseField
	private String title;
	@DatabaseField
	private String couponCode;
	/**
	 * Only the PushData's id is stored in this row; foreignAutoRefresh makes ORMLite load the full
	 * PushData whenever a Notification is read.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private PushData pushData;

	private Bitmap bitmap;

	public int getId_d() {
		return id_d;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public String getMedialink() {
		return medialink;
	}

	public void setMedialink(String medialink) {
		this.medialink = medialink;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPushtype() {
		return pushtype;
	}

	public void setPushtype(String pushtype) {
		this.pushtype = pushtype;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public PushData getPushData() {
		return pushData;
	}

	public void setPushData(PushData pushData) {
		this.pushData = pushData;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
