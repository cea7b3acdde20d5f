package com.clevertap.android.sdk.exceptions;

/** Stand-in for CleverTap's exception (analytics SDK, not served here): no account is configured. */
public class CleverTapMetaDataNotFoundException extends Exception {
    public CleverTapMetaDataNotFoundException(String message) {
        super(message);
    }
}
