/*
 * Runs the same throttled payment trigger as TicketMakePaymentBR1, with a thirty-minute window and
 * no alarm cancelling. Both receivers share the counter and timestamp keys, so an attempt by
 * either restarts the other's window: for example, a BR1 attempt at minute 0 makes a BR2 broadcast
 * at minute 20 do nothing.
 */
package com.lanneno.agency.best.mticketing.optimizedS1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;

public class TicketMakePaymentBR2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int attempts = SharedPreferenceConnector.readInteger(context, "BestS1AttemptCount", 0);
        long previousAttemptTime = SharedPreferenceConnector.readLong(context, "BestS1AttemptTime", 0);
        long diff = System.currentTimeMillis() - previousAttemptTime;
        // 1,800,000 ms, computed in int arithmetic, which stays far below Integer.MAX_VALUE.
        long THIRTY_MINUTES = 30 * 60 * 1000;

        if(diff >= THIRTY_MINUTES) {
            attempts++;

            SharedPreferenceConnector.writeInteger(context, "BestS1AttemptCount", attempts);
            SharedPreferenceConnector.writeLong(context, "BestS1AttemptTime", System.currentTimeMillis());

            BestTicketPaymentManager bestTicketPaymentManager = new BestTicketPaymentManager(context);
            bestTicketPaymentManager.setMakePaymentSource(TicketMakePaymentBR2.class.getName());
            bestTicketPaymentManager.makePayment();
        }
    }
}
