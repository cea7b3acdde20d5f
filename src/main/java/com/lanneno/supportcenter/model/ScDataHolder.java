/*
 * Bundles a request code, a booking, a refund reason and an image Uri in one mutable object.
 * ScDataHolderModule creates it empty, so each object field starts as null and requestCode as zero
 * until set.
 */
package com.lanneno.supportcenter.model;

import android.net.Uri;

import com.ralrobex.data.legacy.model.l3.BookingDetails;

/**
 * Data Holder class for Support Center Data.
 */
public class ScDataHolder {
	private int requestCode;
	private BookingDetails bookingDetails;
	private String refundReason;
	/**
	 * Uses android.net.Uri, so this model depends on the Android framework.
	 */
	private Uri imageUri;

	public BookingDetails getBookingDetails() {
		return bookingDetails;
	}

	public void setBookingDetails(BookingDetails bookingDetails) {
		this.bookingDetails = bookingDetails;
	}

	public String getRefundReason() {
		return refundReason;
	}

	public void setRefundReason(String refundReason) {
		this.refundReason = refundReason;
	}

	public Uri getImageUri() {
		return imageUri;
	}

	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}
}
