/*
 * Holds lists of image, audio and video strings for a media item and is both an ORMLite row and a
 * Parcelable. Only id_d and the three foreign collections are persisted; the plain string lists
 * carry no annotation and so are not stored. Parcelling works the other way round: writeToParcel
 * and CREATOR carry only the three string lists, in image, audio, video order, and drop id_d and
 * the collections.
 */
package com.lanneno.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;

@DatabaseTable(tableName = "mediaLink")
public class MediaLink implements Parcelable {

	/**
	 * Unannotated, so ORMLite ignores these lists; they exist only in memory and in parcels.
	 */
	private ArrayList<String> image;
	private ArrayList<String> audio;
	private ArrayList<String> video;
	@DatabaseField(generatedId = true)
	private int id_d;

	/**
	 * ORMLite fills these from the Image, Audio and Video tables, which need a foreign field
	 * pointing back to this class.
	 */
	@ForeignCollectionField
	private Collection<Image> imageC;
	@ForeignCollectionField
	private Collection<Audio> audioC;
	@ForeignCollectionField
	private Collection<Video> videoC;

	public int getId_d() {
		return id_d;
	}

	public void setId_d(int id_d) {
		this.id_d = id_d;
	}

	public Collection<Image> getImageC() {
		return imageC;
	}

	public void setImageC(Collection<Image> imageC) {
		this.imageC = imageC;
	}

	public Collection<Audio> getAudioC() {
		return audioC;
	}

	public void setAudioC(Collection<Audio> audioC) {
		this.audioC = audioC;
	}

	public Collection<Video> getVideoC() {
		return videoC;
	}

	public void setVideoC(Collection<Video> videoC) {
		this.videoC = videoC;
	}

	public Collection<String> getImage() {
		return image;
	}

	public void setImage(ArrayList<String> image) {
		this.image = image;
	}

	public Collection<String> getAudio() {
		return audio;
	}

	public void setAudio(ArrayList<String> audio) {
		this.audio = audio;
	}

	public Collection<String> getVideo() {
		return video;
	}

	public void setVideo(ArrayList<String> video) {
		this.video = video;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringList(image);
		dest.writeStringList(audio);
		dest.writeStringList(video);

	}

	public static final Creator<MediaLink> CREATOR = new Creator<MediaLink>() {

		@Override
		public MediaLink[] newArray(int size) {
			return new MediaLink[size];
		}

		@Override
		public MediaLink createFromParcel(Parcel source) {
			// Each list is created empty before reading because readStringList fills an existing
			// list rather than returning a new one.
			MediaLink mediaLink = new MediaLink();
			mediaLink.image = new ArrayList<String>();
			source.readStringList(mediaLink.image);
			mediaLink.audio = new ArrayList<String>();
			source.readStringList(mediaLink.audio);
			mediaLink.video = new ArrayList<String>();
			source.readStringList(mediaLink.video);
			return mediaLink;
		}
	};

}
