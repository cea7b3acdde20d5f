package com.lanneno.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;

/**
 * Marks an install in shared preferences. ManyInstallReferrerTrackersReceiver also runs this
 * directly with its own intent.
 */
public class AppInstallEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TRFLog.d("JOKER", "In AppInstallEventReceiver");
        /* Set boolean in shared preferences denoting that this is a install event and not an upgrade event */
        SharedPreferenceConnector.writeBoolean(context, "isInstallEvent", true);
    }
}
