/*
 * On each connectivity broadcast, checks whether the active network is connected. If it is, starts
 * OfflineServiceV2 every time, and starts EventSyncService only when no sync is in progress and
 * that service is not already running. A broadcast that finds no connection does nothing.
 */
package com.lanneno.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanneno.event.clevertap.EventSyncService;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.utils.InputUtils;
import com.lanneno.service.OfflineServiceV2;
import com.garrerel.common.logging.TRFLog;

public class NetworkChangeReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = NetworkChangeReceiver.class.getCanonicalName();

    @Override
    public void onReceive(final Context context, final Intent intent) {

        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means there is no connectivity at all.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        TRFLog.v(LOG_TAG, "ON NETWORK CHANGE - CONNECTED: " + isConnected);

        if (isConnected) {
            // Start offline service v2
            context.startService(new Intent(context, OfflineServiceV2.class));

            try {
                // Guards against starting a second event sync on top of one that is running or in
                // progress.
                if (!InputUtils.isSyncInProgress(context) && !InputUtils.isServiceRunning(EventSyncService.class, context)) {
                    //Start The CleverTap Sync Event Service
                    context.startService(new Intent(context, EventSyncService.class));
                 }
            } catch (Exception e) {
                // Failures in the checks or the start are logged and swallowed, so onReceive
                // returns normally; OfflineServiceV2 has already been started by then.
                AppLogger.log(context, LOG_TAG, "Exception while starting sync CT event service on Nw change.", 3);
                e.printStackTrace();
            }
        }
    }
}
