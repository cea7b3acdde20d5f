/*
 * Minimal callback that reports a single Permission as granted or declined.
 */
package com.lanneno.permissions;

public interface OnPermissionCallbackBase {
	public void onPermissionGranted(Permission permission);

	public void onPermissionDeclined(Permission permission);
}
