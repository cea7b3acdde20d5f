/*
 * Lets a component receive forwarded activity results and runtime permission results, keyed by
 * their request codes.
 */
package com.lanneno.permissions;

import android.content.Intent;

public interface OnRequestActivityPermissionCallback {

	public void onActivityResult(int requestCode, int resultCode, Intent data);
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults);

}
