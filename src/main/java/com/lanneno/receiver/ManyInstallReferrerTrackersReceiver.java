/*
 * Hands every broadcast to a new AppInstallEventReceiver, so the isInstallEvent preference is set
 * to true in the same way.
 */
package com.lanneno.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ManyInstallReferrerTrackersReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        AppInstallEventReceiver appInstallEventReceiver = new AppInstallEventReceiver();
        appInstallEventReceiver.onReceive(context, intent);
    }
}
