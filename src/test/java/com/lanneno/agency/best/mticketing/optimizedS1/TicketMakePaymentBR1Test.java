package com.lanneno.agency.best.mticketing.optimizedS1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The short payment retry alarm: one attempt per broadcast, at least two minutes apart. */
@RunWith(RobolectricTestRunner.class)
public class TicketMakePaymentBR1Test {

    @Test
    public void attemptsAreSpacedTwoMinutesApart() {
        Context context = RuntimeEnvironment.getApplication();
        TicketMakePaymentBR1 receiver = new TicketMakePaymentBR1();

        // first broadcast: no earlier attempt, so it counts and is timed
        receiver.onReceive(context, new Intent(context, TicketMakePaymentBR1.class));
        assertEquals(1, SharedPreferenceConnector.readInteger(context, "BestS1AttemptCount", 0));
        long first = SharedPreferenceConnector.readLong(context, "BestS1AttemptTime", 0);

        // an alarm right after it does nothing
        receiver.onReceive(context, new Intent(context, TicketMakePaymentBR1.class));
        assertEquals(1, SharedPreferenceConnector.readInteger(context, "BestS1AttemptCount", 0));
        assertEquals(first, SharedPreferenceConnector.readLong(context, "BestS1AttemptTime", 0));

        // once the last attempt is over two minutes old, the next one counts
        SharedPreferenceConnector.writeLong(context, "BestS1AttemptTime", first - 2 * 60 * 1000);
        receiver.onReceive(context, new Intent(context, TicketMakePaymentBR1.class));
        assertEquals(2, SharedPreferenceConnector.readInteger(context, "BestS1AttemptCount", 0));
    }

    @Test
    public void theTwoMinuteAlarmStopsOnceTheFifthAttemptCameFromTheLongAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        PendingIntent alarm1 = PendingIntent.getBroadcast(context, 100, new Intent(context, TicketMakePaymentBR1.class), PendingIntent.FLAG_CANCEL_CURRENT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 2 * 60 * 1000, alarm1);
        // the 30-minute receiver counts in the same key and made the fifth attempt
        SharedPreferenceConnector.writeInteger(context, "BestS1AttemptCount", 5);

        new TicketMakePaymentBR1().onReceive(context, new Intent(context, TicketMakePaymentBR1.class));

        assertEquals(6, SharedPreferenceConnector.readInteger(context, "BestS1AttemptCount", 0));
        // a cancelled pending intent takes its alarm with it
        assertTrue(shadowOf(alarm1).isCanceled());
    }
}
