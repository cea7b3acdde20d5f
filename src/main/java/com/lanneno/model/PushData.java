/*
 * Holds a push message: a data type string, an optional MediaLink, and blog and browser links,
 * stored as an ORMLite row and passable as a Parcelable. The row keeps its MediaLink as a foreign
 * key, created on save and loaded on read, while the parcel nests the MediaLink through
 * writeValue.
 */
package com.lanneno.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "pushData")
public class PushData implements Parcelable {
	
	public static final int DATA_TYPE_DEFAULT = 1;

	/**
	 * Generated key; it is not written to the parcel, so a PushData rebuilt by CREATOR has id_d 0.
	 */
	@DatabaseField(generatedId = true)
	private int id_d;

	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private MediaLink mediaLink;

	@DatabaseField
	private String browserLink;

	@DatabaseField
	private String blogLink;

	@DatabaseField
	private String dataType;

	public String getBrowserLink() {
		return browserLink;
	}

	public void setBrowserLink(String browserLink) {
		this.browserLink = browserLink;
	}

	public int getId_d() {
		return id_d;
	}

	public void setId_d(int id_d) {
		this.id_d = id_d;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public MediaLink getMediaLink() {
		return mediaLink;
	}

	public void setMediaLink(MediaLink mediaLink) {
		this.mediaLink = mediaLink;
	}

	public String getBlogLink() {
		return blogLink;
	}

	public void setBlogLink(String blogLink) {
		this.blogLink = blogLink;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(dataType);
		// writeValue accepts a null MediaLink and otherwise writes it as a Parcelable, so
		// readValue needs MediaLink's class loader to find its CREATOR; the nested object keeps
		// only its string lists.
		dest.writeValue(mediaLink);
		dest.writeString(blogLink);
		dest.writeString(browserLink);
	}
	
	public static final Creator<PushData> CREATOR = new Creator<PushData>() {
		@Override
		public PushData[] newArray(int size) {
			return new PushData[size];
		}

		@Override
		public PushData createFromParcel(Parcel source) {
			PushData mPushData = new PushData();
			// Reads in the order writeToParcel writes: dataType, mediaLink, blogLink, browserLink.
			mPushData.dataType = source.readString();
			mPushData.mediaLink = (MediaLink) source.readValue(MediaLink.class.getClassLoader());
			mPushData.blogLink = source.readString();
			mPushData.browserLink = source.readString();
			
			return mPushData;
		}
	};
}
