/*
 * Handles incoming GCM broadcasts. Only intents whose message type is a data message are
 * processed. Their extras are logged in parsed form and then passed to PushMessageHelper, and
 * other message types are ignored.
 */
package com.lanneno.ridlrtap;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Receives GCM broadcasts.
 * <p/>
 * Data messages are logged and handed to {@link PushMessageHelper}.
 */
@Deprecated
public final class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        String messageType = GoogleCloudMessaging.getInstance(context).getMessageType(intent);
        if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            AppLogger.log(PushMessageHelper.parseExtras(extras).toString());
            // Receives the same raw extras that were just logged.
            PushMessageHelper.handleMessage(context, extras);

        }
    }

}
