/*
 * Callback that reports whether location was switched on or off.
 */
package com.lanneno.permissions;

public interface OnLocationCallback {
	public void onLocationOn();

	public void onLocationOff();
}
