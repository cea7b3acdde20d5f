/*
 * Pairs each Android permission string with the message shown to the user about it. toString and
 * getPermissionGroup both yield that permission string, and fromPermissionGroup maps such a string
 * back to its constant.
 */
package com.calsato;

public enum Permission {

    LOCATION("android.permission.ACCESS_FINE_LOCATION", "Location access is needed to proceed ahead, please go to setting and enable it"),
    COARSE_LOCATION("android.permission.ACCESS_COARSE_LOCATION", "To start using Routewise and get the best out of it, please enable the Location permission"),
    CONTACTS("android.permission.GET_ACCOUNTS", "Contact permission enables the Routewise referral program."),
    PHONE("android.permission.READ_PHONE_STATE", "Phone permission prevents any fraudulent transactions."),
    STORAGE("android.permission.WRITE_EXTERNAL_STORAGE", "Routewise needs Storage access to proceed ahead"),
    /**
     * Shares its message text with STORAGE, so both storage prompts read the same.
     */
    READ_STORAGE("android.permission.READ_EXTERNAL_STORAGE", "Routewise needs Storage access to proceed ahead"),
    CAMERA("android.permission.CAMERA", "Routewise needs Camera access to proceed ahead"),
    SYSTEM_ALERT_WINDOW("android.permission.SYSTEM_ALERT_WINDOW", "");

    private String permissionGroup;
    private String messageToUser;

    private Permission(String permissionGroup, String messageToUser) {
        this.permissionGroup = permissionGroup;
        this.messageToUser = messageToUser;
    }

    @Override
    public String toString() {
        // Returns the permission string rather than the constant name, so logging or concatenating
        // CAMERA yields "android.permission.CAMERA".
        return permissionGroup;
    }

    public String getPermissionGroup() {
        return permissionGroup;
    }

    /**
     * Scans values() in declaration order with a case-insensitive match, so
     * "android.permission.camera" gives CAMERA. Returns null when nothing matches, and a null
     * argument throws NullPointerException because equalsIgnoreCase is called on it.
     */
    public static Permission fromPermissionGroup(String permissionGroup) {
        for (Permission permission : values())
            if (permissionGroup.equalsIgnoreCase(permission.permissionGroup))
                return permission;
        return null;
    }

    public String getMessageToUser() {
        return messageToUser;
    }
}
