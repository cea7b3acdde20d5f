package com.garrerel.model;

import android.graphics.Bitmap;

/**
 * One choice in the compose screen's report type and emoticon grids: its picture and title.
 */
public class TRFImageItem {
	private final Bitmap image;
	private final String title;

	public TRFImageItem(Bitmap image, String title) {
		this.image = image;
		this.title = title;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}
}
