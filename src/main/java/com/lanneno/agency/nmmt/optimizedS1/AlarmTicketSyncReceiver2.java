/*
 * Handles the long-interval retry alarm for the NMMT ticket payment and runs at most one sync
 * every 30 minutes. It reads and writes the same attempt count and time keys as
 * AlarmTicketSyncReceiver1, so a sync by either receiver restarts this 30-minute window.
 */
package com.lanneno.agency.nmmt.optimizedS1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralrobex.domain.agency.Agency2;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.paymentflow.util.AppLogger;

public class AlarmTicketSyncReceiver2 extends BroadcastReceiver {

    private static final String TAG = "AlarmTicketSyncReceiver2";

    @Override
    public void onReceive(Context context, Intent intent) {

        Agency2 agency2 = Agency2.NMMT;

        // Unset values read as 0. cancelAlarm2 also writes the time back to 0, so after a cancel
        // the next check here passes at once.
        int attempt = SharedPreferenceConnector.readInteger(context, agency2.getAgencyConfig().getNmmtS1AttemptCountKey(), 0);
        long lastAttemptTime = SharedPreferenceConnector.readLong(context, agency2.getAgencyConfig().getNmmtS1AttemptTimeKey(), 0);

        AppLogger.log(context, TAG,"attempt 333333 : " + attempt, Log.INFO);
        AppLogger.log(context, TAG,"lastAttemptTime 333333 : " + lastAttemptTime, Log.INFO);

        long timeElapsedBetweenLastAttempt = System.currentTimeMillis() - lastAttemptTime;

        //will execute only if it has been at least 30 min since last attempt
        if(timeElapsedBetweenLastAttempt >= 30 * 60 * 1000){

            // Unlike the two-minute receiver, this one does not cancel its alarm at any count. The
            // count is still raised and saved before syncTicket so that the sync's analytics carry
            // the current attempt number.
            attempt++;

            SharedPreferenceConnector.writeInteger(context, agency2.getAgencyConfig().getNmmtS1AttemptCountKey(), attempt);
            SharedPreferenceConnector.writeLong(context, agency2.getAgencyConfig().getNmmtS1AttemptTimeKey(), System.currentTimeMillis());

            TicketPaymentManager syncManager = new TicketPaymentManager(context, agency2);
            syncManager.syncTicket();

            AppLogger.log(context, TAG,"attempt 4444444 : " + attempt, Log.INFO);
            AppLogger.log(context, TAG,"lastAttemptTime 4444444 : " + lastAttemptTime, Log.INFO);

        }
    }
}
