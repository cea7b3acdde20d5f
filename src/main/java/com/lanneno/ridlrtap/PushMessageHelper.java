package com.lanneno.ridlrtap;

import android.content.Context;
import android.os.Bundle;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.NotificationInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a push message's data and shows the notification it carries.
 */
final class PushMessageHelper {

    private PushMessageHelper() {
    }

    /**
     * The message data as JSON, each value as its text; empty when there is no data.
     */
    static JSONObject parseExtras(Bundle extras) {
        JSONObject json = new JSONObject();
        if (extras != null) {
            for (String key : extras.keySet()) {
                try {
                    json.put(key, String.valueOf(extras.get(key)));
                } catch (JSONException e) {
                    AppLogger.log("Unreadable push extra " + key, e);
                }
            }
        }
        return json;
    }

    /**
     * Only messages sent through the campaign service carry a notification to show.
     */
    static void handleMessage(Context context, Bundle extras) {
        if (extras == null) {
            return;
        }
        NotificationInfo info = CleverTapAPI.getNotificationInfo(extras);
        if (info.fromCleverTap) {
            CleverTapAPI.createNotification(context, extras);
        }
    }
}
