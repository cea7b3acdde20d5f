/*
 * Maps each app permission to its Android manifest permission string and a message to show the
 * user. toString returns the manifest string, and getEnumByString looks up a constant by that
 * string, ignoring case. The setters change the shared enum constant itself, so every user of that
 * constant sees the change.
 */
package com.lanneno.permissions;

public enum Permission {
	LOCATION("android.permission.ACCESS_FINE_LOCATION", "Access to Location is pretty crucial for normal functioning of app"),
	CONTACTS("android.permission.GET_ACCOUNTS", "Access to Contacts is pretty crucial for normal functioning of app"),
	PHONE("android.permission.READ_PHONE_STATE", "Access to Phone is pretty crucial for normal functioning of app"),
	RECEIVE_SMS("android.permission.RECEIVE_SMS", "Access to receive SMS is pretty crucial for normal functioning of app"),
	SMS("android.permission.READ_SMS", "Access to read SMS is pretty crucial for normal functioning of app"),
	STORAGE("android.permission.WRITE_EXTERNAL_STORAGE", "Access to Storage is pretty crucial for normal functioning of app"),
	READ_STORAGE("android.permission.READ_EXTERNAL_STORAGE", "Access to Storage is pretty crucial for normal functioning of app"),
	CAMERA("android.permission.CAMERA", "Access to Camera is pretty crucial for normal functioning of app"),
	SYSTEM_ALERT_WINDOW("android.permission.SYSTEM_ALERT_WINDOW", "");

	private String permissionGroup;
	private String messageToUser;

	Permission(String permissionGroup, String messageToUser) {

		this.permissionGroup = permissionGroup;
		this.messageToUser = messageToUser;
	}

	/**
	 * Returns the manifest string, not the constant name, so concatenating or logging CAMERA shows
	 * android.permission.CAMERA.
	 */
	public String toString() {
		return permissionGroup;
	}

	public String getPermissionGroup() {
		return permissionGroup;
	}

	public void setPermissionGroup(String permissionGroup) {
		this.permissionGroup = permissionGroup;
	}

	/**
	 * Scans every constant in declaration order; for example, "ANDROID.PERMISSION.CAMERA" returns
	 * CAMERA, an unknown string returns null, and a null code throws NullPointerException because
	 * equalsIgnoreCase is called on it.
	 */
	public static Permission getEnumByString(String code) {
		for (Permission permission : Permission.values()) {
			if (code.equalsIgnoreCase(permission.permissionGroup))
				return permission;
		}

		return null;
	}

	public String getMessageToUser() {
		return messageToUser;
	}

	public void setMessageToUser(String messageToUser) {
		this.messageToUser = messageToUser;
	}
}
