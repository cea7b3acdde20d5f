/*
 * Maps the same mediaLink table name as MediaLink but exposes the image, audio and video children
 * as ORMLite ForeignCollection fields, which the library fills when a row is read. It has no
 * Parcelable support and no plain string lists.
 */
package com.lanneno.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="mediaLink")
public class MediaLinkDb {

	/**
	 * Generated primary key, assigned by ORMLite on insert; it stays 0 until then.
	 */
	@DatabaseField(generatedId = true)
	private int id_d;

	@ForeignCollectionField
	private ForeignCollection<Image> image;

	@ForeignCollectionField
	private ForeignCollection<Audio> audio;

	@ForeignCollectionField
	private ForeignCollection<Video> video;

	public int getId_d() {
		return id_d;
	}

	public void setId_d(int id_d) {
		this.id_d = id_d;
	}

	public ForeignCollection<Image> getImage() {
		return image;
	}

	public void setImage(ForeignCollection<Image> image) {
		this.image = image;
	}

	public ForeignCollection<Audio> getAudio() {
		return audio;
	}

	public void setAudio(ForeignCollection<Audio> audio) {
		this.audio = audio;
	}

	public ForeignCollection<Video> getVideo() {
		return video;
	}

	public void setVideo(ForeignCollection<Video> video) {
		this.video = video;
	}

}
