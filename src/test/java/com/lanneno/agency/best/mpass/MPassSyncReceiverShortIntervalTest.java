/*
 * Robolectric test of the short m-pass sync alarm's attempt counting, which the receiver keeps in
 * shared preferences. BestMPassClient schedules the short alarm first. Each onReceive then raises
 * BestMpassDPassAttemptCount by one; scheduled scans the shadow AlarmManager to tell which
 * receiver alarms remain. TicketStorage is reset before the test so the sync runs against a fresh
 * store.
 */
package com.lanneno.agency.best.mpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.db.transactions.TicketStorage;
import com.ralrobex.data.legacy.core.prefs.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;

/** The short pass-validation sync alarm retries every two minutes and stops itself on the fifth attempt, leaving the long alarm. */
@RunWith(RobolectricTestRunner.class)
public class MPassSyncReceiverShortIntervalTest {

    @Before
    public void freshTicketStore() throws Exception {
        // the ticket store is a singleton: start on this test's own database
        Field storage = TicketStorage.class.getDeclaredField("instance");
        storage.setAccessible(true);
        // The field is static, so the target is null; the next use builds a new store.
        storage.set(null, null);
    }

    @Test
    public void fifthAttemptCancelsTheShortAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Sets up the state the receiver later cancels: the short alarm must exist before the
        // count reaches five.
        new BestMPassClient(context).scheduleSyncMpassValidation(context);
        assertTrue(scheduled(alarms, MPassSyncReceiverShortInterval.class));
        MPassSyncReceiverShortInterval receiver = new MPassSyncReceiverShortInterval();

        // the fourth attempt keeps both alarms
        SharedPrefs.putInt(context, "BestMpassDPassAttemptCount", 3);
        // From a stored count of 3, this run makes it 4.
        receiver.onReceive(context, new Intent());
        assertEquals(4, SharedPrefs.getInt(context, "BestMpassDPassAttemptCount", 0));
        assertTrue(scheduled(alarms, MPassSyncReceiverShortInterval.class));

        // Puts the last attempt two minutes back, so the fifth run is not held off by the spacing
        // between attempts.
        SharedPreferenceConnector.writeLong(context, "BestMpassDPassAttemptTime", System.currentTimeMillis() - 2 * 60 * 1000);
        receiver.onReceive(context, new Intent());
        assertEquals(5, SharedPrefs.getInt(context, "BestMpassDPassAttemptCount", 0));
        // On the fifth attempt the short alarm is gone and only the long one is left.
        assertFalse(scheduled(alarms, MPassSyncReceiverShortInterval.class));
        assertTrue(scheduled(alarms, MPassSyncReceiverLongInterval.class));
    }

    private static boolean scheduled(AlarmManager alarms, Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Alarms with implicit intents have no component and are skipped.
            if (intent.getComponent() != null && receiver.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }
}
