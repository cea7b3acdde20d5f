package com.lanneno.ridlrtap;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

/**
 * This class extends the GcmListenerService.
 * <p/>
 * It will be notified whenever a GCM message is received.
 */
public class GcmMessageListenerService extends GcmListenerService {

    @Override
    public void onMessageReceived(String from, Bundle data) {

        // Throwable is caught so no failure, including an Error, escapes the listener callback; it
        // is only logged.
        try {
            // Reads the notification info from the message data
            com.clevertap.android.sdk.NotificationInfo intentData = com.clevertap.android.sdk.CleverTapAPI.getNotificationInfo(data);
            AppLogger.log("GcmMessageListenerService: " + intentData.toString());

            // The data is passed on only when this flag on the parsed result is set.
            if (intentData.fromCleverTap) {
                com.clevertap.android.sdk.CleverTapAPI.createNotification(getApplicationContext(), data);
            }

        } catch (Throwable t) {
            AppLogger.log("Error handling GCM message", t);
        }
    }
}
