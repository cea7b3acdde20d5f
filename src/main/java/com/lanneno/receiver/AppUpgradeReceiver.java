/*
 * When it receives a broadcast, it rewrites pop-up and disclaimer flags in shared preferences and
 * records that the app was updated.
 */
package com.lanneno.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanneno.utils.PrefKeys;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;

public class AppUpgradeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The disclaimer and train timetable pop-up flags are set to true, marking both as already
        // shown.
        SharedPreferenceConnector.writeBoolean(context,
                PrefKeys.disclaimerShownKey, true);

        SharedPreferenceConnector.writeBoolean(context,
                PrefKeys.trainTimeTableUpdatePopUpShownKey, true);

        // Set bus & other transport pop-ups as not shown again because the app was upgraded
        SharedPreferenceConnector.writeBoolean(context,
                PrefKeys.busPopUpShownKey, false);

        SharedPreferenceConnector.writeBoolean(context,
                PrefKeys.otherModesPopUpShownKey, false);

        // Records the upgrade itself, written after all the pop-up flags have been set.
        SharedPreferenceConnector.writeBoolean(context, PrefKeys.appUpdatedKey, true);

        TRFLog.d("JOKER", "Appupgrade receiver executed.");
    }
}
