/*
 * Extends the base permission callback with outcomes for no permission needed, explanation needed,
 * permanent decline, and arrays of granted or declined permission names.
 */
package com.lanneno.permissions;

public interface OnPermissionCallback extends OnPermissionCallbackBase{

	public void onNoPermissionNeeded();

	public void onPermissionNeedsExplanation(String permissionName);

	public void onPermissionDeclinedPermanently(String permissionName);

	@Override
	public void onPermissionGranted(Permission permission);

	public void onPermissionGranted(String[] permissionName);

	public void onPermissionDeclined(String[] permissionName);

}
