/*
 * Carries a suggestion's text, data and optional extra as a Parcelable, so it can pass between
 * Android components; the two-argument constructor leaves extra null.
 */
package com.velnorex.common.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Suggestion implements Parcelable {

	private String text;
	private String data;
	private String extra;

	public Suggestion(String text, String data) {
		this.text = text;
		this.data = data;
	}

	public Suggestion(String text, String data, String extra) {
		this(text, data);
		this.extra = extra;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The write order text, data, extra must match the read order in the Parcel constructor,
		// or the fields come back swapped on the other side.
		out.writeString(text);
		out.writeString(data);
		out.writeString(extra);
	}

	
	/**
	 * Android looks up this static CREATOR field to rebuild single instances and arrays when
	 * unparcelling.
	 */
	public static final Parcelable.Creator<Suggestion> CREATOR = new Parcelable.Creator<Suggestion>() {

		@Override
		public Suggestion createFromParcel(Parcel source) {
			return fromParcel(source);
		}
		
		public Suggestion fromParcel(Parcel source) {
			Suggestion suggestion = new Suggestion(source);
			return suggestion;
		}

		@Override
		public Suggestion[] newArray(int size) {
			return newArrayOf(size);
		}
		
		public Suggestion[] newArrayOf(int size) {
			return new Suggestion[size];
		}
		
	};

	public Suggestion(Parcel source) {
		text = source.readString();
		data = source.readString();
		extra = source.readString();
	}

	public String getText() {
		return text;
	}

	public String getExtra() {
		return extra;
	}
	
}
