package com.lanneno.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One video link of a push message's media link, stored in its own table with a reference back to
 * the media link row, as Audio is.
 */
@DatabaseTable(tableName = "mediaLink_video")
public class Video implements Parcelable {

	@DatabaseField(generatedId = true)
	private int id_d;

	@DatabaseField
	String video;

	@DatabaseField(foreign = true)
	private MediaLink mediaLinks;

	public int getId_d() {
		return id_d;
	}

	public void setId_d(int id_d) {
		this.id_d = id_d;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public MediaLink getMediaLinks() {
		return mediaLinks;
	}

	public void setMediaLinks(MediaLink mediaLinks) {
		this.mediaLinks = mediaLinks;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.video);
	}

	public static final Parcelable.Creator<Video> CREATOR = new Parcelable.Creator<Video>() {

		@Override
		public Video[] newArray(int size) {
			return new Video[size];
		}

		@Override
		public Video createFromParcel(Parcel source) {
			Video o = new Video();
			o.video = source.readString();
			return o;
		}
	};
}
