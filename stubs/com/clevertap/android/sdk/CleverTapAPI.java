package com.clevertap.android.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for CleverTap's CleverTapAPI (analytics and push SDK, not served here): events and
 * profile updates the app pushes go to the Android log; no push message is ever from CleverTap.
 */
public class CleverTapAPI {

    private static final String TAG = "CleverTap";
    private static CleverTapAPI instance;

    /** Records events. */
    public final EventHandler event = new EventHandler();
    /** Records profile properties. */
    public final ProfileHandler profile = new ProfileHandler();

    public static synchronized CleverTapAPI getInstance(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        if (instance == null) {
            instance = new CleverTapAPI();
        }
        return instance;
    }

    public void enablePersonalization() {
    }

    public void pushProfile(Map<String, Object> profile) {
        this.profile.push(profile);
    }

    /** The install referrer broadcast the app hands on goes to the log. */
    public void pushInstallReferrer(Intent intent) {
        Log.d(TAG, "install referrer " + intent.getStringExtra("referrer"));
    }

    /** CleverTap's own push messages carry its marker; none reach this build. */
    public static NotificationInfo getNotificationInfo(Bundle extras) {
        return new NotificationInfo(false);
    }

    public static void createNotification(Context context, Bundle extras) {
    }

    public static class EventHandler {
        public void push(String eventName) {
            Log.d(TAG, "event " + eventName);
        }

        public void push(String eventName, Map<String, Object> properties) {
            Log.d(TAG, "event " + eventName + " " + properties);
        }
    }

    public static class ProfileHandler {
        private final Map<String, Object> properties = new HashMap<>();

        public void push(Map<String, Object> update) {
            if (update != null) {
                properties.putAll(update);
            }
            Log.d(TAG, "profile " + update);
        }
    }
}
