/*
 * Handles the short-interval retry alarm for the NMMT ticket payment. Each time the alarm fires,
 * it runs the sync at most once per two minutes, and it stops its own alarm once the attempt count
 * reaches five. The attempt count and time are stored in shared preferences under the same keys
 * AlarmTicketSyncReceiver2 uses, so attempts by either receiver count toward the same total and
 * restart the same two-minute window.
 */
package com.lanneno.agency.nmmt.optimizedS1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralrobex.domain.agency.Agency2;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.paymentflow.util.AppLogger;

public class AlarmTicketSyncReceiver1 extends BroadcastReceiver {

    private static final String TAG = "AlarmTicketSyncReceiver1";
    Context _context;

    @Override
    public void onReceive(Context context, Intent intent) {

        _context = context;

        Agency2 agency2 = Agency2.NMMT;

        // Both values read as 0 when unset. On a first run the elapsed time is then the full epoch
        // milliseconds, so the two-minute check passes.
        int attempt = SharedPreferenceConnector.readInteger(context, agency2.getAgencyConfig().getNmmtS1AttemptCountKey(), 0);
        long lastAttemptTime = SharedPreferenceConnector.readLong(context, agency2.getAgencyConfig().getNmmtS1AttemptTimeKey(), 0);

        AppLogger.log(context, TAG,"attempt 111111 : " + attempt, Log.INFO);
        AppLogger.log(context, TAG,"lastAttemptTime 111111 : " + lastAttemptTime, Log.INFO);

        long timeElapsedBetweenLastAttempt = System.currentTimeMillis() - lastAttemptTime;

        //will execute only if it has been at least 2 min since last attempt
        if (timeElapsedBetweenLastAttempt >= 2 * 60 * 1000) {

            attempt++;

            // The new count and time are saved before syncTicket runs, because syncTicket reads
            // the count back from preferences for its analytics. Saving the time first also makes
            // any other alarm within the next two minutes skip.
            SharedPreferenceConnector.writeInteger(context, agency2.getAgencyConfig().getNmmtS1AttemptCountKey(), attempt);
            SharedPreferenceConnector.writeLong(context, agency2.getAgencyConfig().getNmmtS1AttemptTimeKey(), System.currentTimeMillis());

            TicketPaymentManager syncManager = new TicketPaymentManager(context, agency2);
            syncManager.syncTicket();

            AppLogger.log(context, TAG,"attempt 222222 : " + attempt, Log.INFO);
            AppLogger.log(context, TAG,"lastAttemptTime 222222 : " + SharedPreferenceConnector.readLong(context, agency2.getAgencyConfig().getNmmtS1AttemptTimeKey(), 0), Log.INFO);

            //cancel 2 min alarm once the attempt number reaches 5
            if(attempt >= 5)
            {
                // For example, a stored count of 4 becomes 5 here, so cancelAlarm1 runs. It clears
                // the sync-required flag and stops this alarm, but it leaves the stored count at
                // 5.
                TicketPaymentManager.cancelAlarm1(context, agency2);
            }
        }
    }
}
