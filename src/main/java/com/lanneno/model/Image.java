package com.lanneno.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One image link of a push message's media link, stored in its own table with a reference back to
 * the media link row, as Audio is.
 */
@DatabaseTable(tableName = "mediaLink_image")
public class Image implements Parcelable {

	@DatabaseField(generatedId = true)
	private int id_d;

	@DatabaseField
	String image;

	@DatabaseField(foreign = true)
	private MediaLink mediaLinks;

	public int getId_d() {
		return id_d;
	}

	public void setId_d(int id_d) {
		this.id_d = id_d;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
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
		dest.writeString(this.image);
	}

	public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {

		@Override
		public Image[] newArray(int size) {
			return new Image[size];
		}

		@Override
		public Image createFromParcel(Parcel source) {
			Image o = new Image();
			o.image = source.readString();
			return o;
		}
	};
}
