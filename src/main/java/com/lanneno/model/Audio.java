/*
 * Stores one audio string as an ORMLite row in table mediaLink_audio, with a generated integer key
 * and a foreign reference to its MediaLink. It can also travel as an Android Parcelable.
 */
package com.lanneno.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "mediaLink_audio")
public class Audio implements Parcelable {

	/**
	 * ORMLite fills this in on insert because generatedId is set; a newly built object holds 0
	 * here.
	 */
	@DatabaseField(generatedId = true)
	private int id_d;

	public int getId_d() {
		return id_d;
	}

	public void setId_d(int id_d) {
		this.id_d = id_d;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	@DatabaseField
	String audio;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Only audio goes into the parcel, so after createFromParcel the id_d and mediaLinks fields
	 * come back at their defaults, 0 and null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.audio);
	}

	public static final Parcelable.Creator<Audio> CREATOR = new Parcelable.Creator<Audio>() {

		@Override
		public Audio[] newArray(int size) {
			return new Audio[size];
		}

		@Override
		public Audio createFromParcel(Parcel source) {
			Audio o = new Audio();
			o.audio = source.readString();
			return o;
		}
	};

	@DatabaseField(foreign = true)
	private MediaLink mediaLinks;

	public MediaLink getMediaLinks() {
		return mediaLinks;
	}

	public void setMediaLinks(MediaLink mediaLinks) {
		this.mediaLinks = mediaLinks;
	}

}
