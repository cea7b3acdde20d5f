/*
 * Checks what a boot broadcast leaves behind: one repeating alarm that wakes the device for the
 * feedback sync, and the sync flag saved as enabled. The first test delivers the broadcast through
 * the system, so the receiver's registration for the package is exercised as well. The second test
 * calls onReceive directly twice, to show that the second boot replaces the alarm instead of
 * adding one.
 */
package com.lanneno.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lanneno.syncf.core.SyncBroadcastReceiver;
import com.ralrobex.data.legacy.core.prefs.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
// Android's own Application: the app's one turns the sync on at start, which would hide what the boot does
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class BootCompletedReceiverTest {

    @Test
    public void bootSchedulesTheDailyFeedbackSync() {
        Application app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        // The receiver runs on the paused main looper, so no alarm exists until the looper is
        // idled.
        ShadowLooper.idleMainLooper();

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm must fire daily at 6:00 local time and wake the device, and its PendingIntent
        // must target SyncBroadcastReceiver with FEEDBACK as SERVICE_NAME.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(6, trigger.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, trigger.get(Calendar.MINUTE));

        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(SyncBroadcastReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("FEEDBACK", fired.getStringExtra("SERVICE_NAME"));
        assertTrue(SharedPrefs.getBoolean(app, "SYNC_IS_ENABLED", false));
    }

    @Test
    public void repeatedBootsKeepOneAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Exactly one alarm after two boots: AlarmManager replaces an alarm whose PendingIntent
        // matches, so the receiver must build an equal one on every call.
        assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());
    }
}
