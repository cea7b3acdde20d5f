/*
 * Triggers a ticket payment through BestTicketPaymentManager, throttled by two shared-preference
 * entries that TicketMakePaymentBR2 also reads and writes. A broadcast within two minutes of the
 * stored attempt time is ignored. Otherwise the counter and timestamp are updated before
 * makePayment runs.
 */
package com.lanneno.agency.best.mticketing.optimizedS1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;

public class TicketMakePaymentBR1 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int attempts = SharedPreferenceConnector.readInteger(context, "BestS1AttemptCount", 0);
        long previousAttemptTime = SharedPreferenceConnector.readLong(context, "BestS1AttemptTime", 0);
        long diff = System.currentTimeMillis() - previousAttemptTime;
        // 120,000 ms; with no stored time the default 0 makes diff the whole epoch time, so a
        // first broadcast passes the check.
        long TWO_MINUTES = 2 * 60 * 1000;

        if(diff >= TWO_MINUTES) {
            attempts++;

            // Stored before the payment call, so the attempt is counted and the window restarts
            // even if makePayment throws.
            SharedPreferenceConnector.writeInteger(context, "BestS1AttemptCount", attempts);
            SharedPreferenceConnector.writeLong(context, "BestS1AttemptTime", System.currentTimeMillis());

            BestTicketPaymentManager bestTicketPaymentManager = new BestTicketPaymentManager(context);
            bestTicketPaymentManager.setMakePaymentSource(TicketMakePaymentBR1.class.getName());
            bestTicketPaymentManager.makePayment();

            // Any counted attempt from the fifth onward cancels alarm 1; BR2 writes the
            // same counter key, so its attempts count toward five.
            if(attempts >= 5) {
                BestTicketPaymentManager.cancelAlarm1(context);
            }
        }
    }
}
