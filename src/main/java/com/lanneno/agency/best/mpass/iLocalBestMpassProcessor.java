/*
 * Declares the locally stored pass state a processor manages: the validation flag, current booking
 * details, expiry string and expiry check, availability, and clearing all of it.
 */
package com.lanneno.agency.best.mpass;

import android.content.Context;

import com.ralrobex.data.legacy.model.l3.BookingDetails;

public interface iLocalBestMpassProcessor {
	
	boolean isBestMPassValidated(Context context);
	
	
	public boolean isMPassAvailable(Context context);

	
	public void clearMpassDataLocally(final Context context);
	
	
	public void updateBestMPassValidateStatus(Context context,
			boolean isMPassValidate);
	
	
	public void saveCurrentBestMPassBookingDetails(Context context,
			 BookingDetails bookingDetails) ;
	
	
	public BookingDetails getCurrentBestMPassBookingDetails(Context context);
	
	public String getMPassExpiry(Context context);
	
	/**
	 * Takes the expiry string directly, such as one returned by getMPassExpiry, instead of reading
	 * storage.
	 */
	public boolean isMpassExpired(String strMPassExpiry);
	
	public void storeMPassExpiry(Context context ,String strExpiryDate);
	
}
