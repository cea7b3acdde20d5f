package com.clevertap.android.sdk;

/** Stand-in for CleverTap's NotificationInfo (push SDK, not served here): whether a push is CleverTap's. */
public class NotificationInfo {

    public final boolean fromCleverTap;
    public final boolean shouldRender;

    public NotificationInfo(boolean fromCleverTap) {
        this.fromCleverTap = fromCleverTap;
        this.shouldRender = fromCleverTap;
    }
}
