package com.clevertap.android.sdk.exceptions;

/** Stand-in for CleverTap's exception (analytics SDK, not served here): a required permission is missing. */
public class CleverTapPermissionsNotSatisfied extends Exception {
    public CleverTapPermissionsNotSatisfied(String message) {
        super(message);
    }
}
