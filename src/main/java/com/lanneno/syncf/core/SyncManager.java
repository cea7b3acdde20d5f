/*
 * Schedules and triggers syncs and reports whether one is running. scheduleFeedbackSync copies the
 * FEEDBACK time from SyncConfig into a SyncSchedule, and scheduleSync turns it into a daily
 * repeating alarm whose broadcast reaches SyncBroadcastReceiver, which requests the sync.
 * syncAgencyDataNow skips the alarm and asks SyncBroadcastReceiver for an agency sync directly.
 * The observer from getObserverForActivity rechecks the current syncs on the UI thread whenever
 * sync status changes and passes the answer to a ShowSyncProgress callback.
 */
package com.lanneno.syncf.core;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncInfo;
import android.content.SyncStatusObserver;
import android.os.Bundle;
import android.util.Log;

import com.ralrobex.data.legacy.core.prefs.SharedPrefs;
import com.lanneno.R;
import com.lanneno.syncf.account.AuthenticatorService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SyncManager {

    protected static String SYNC_IS_ENABLED = "SYNC_IS_ENABLED";
    /**
     * Double-brace initialisation: an anonymous ArrayList subclass that starts with the single
     * entry 1.
     */
    public static List<Integer> SYNC_ENABLED_CITIES = new ArrayList<Integer>(){{
        add(1);
    }};

    /**
     * Does nothing for now.
     */
    protected static void enabledGlobalSync(Context context) {
    }

    /**
     * The feedback alarm needs both SYNC_MODULE and SYNC_MODULE_FEEDBACK; it is the only alarm set
     * here, and SYNC_IS_ENABLED is written whenever SYNC_MODULE alone is on.
     */
    public static void enableSync(Context context) {

        if( context.getResources().getBoolean(R.bool.SYNC_MODULE)){
            if(context.getResources().getBoolean(R.bool.SYNC_MODULE_FEEDBACK)){
                scheduleFeedbackSync(context);
            }
            SharedPrefs.putBoolean(context, SYNC_IS_ENABLED, true);
            Log.i("SYNC_MANAGER", "Schedule Sync for all 3 entities");
        }

    }

    public static void scheduleAgencyDataSync(Context context) {

    }

    public static void scheduleBestMticketSync(Context context) {

    }

    public static void scheduleFeedbackSync(Context context) {
        // The enum name FEEDBACK becomes the service name that scheduleSync puts in the broadcast
        // and SyncBroadcastReceiver looks up with valueOf.
        SyncSchedule syncSchedule = new SyncSchedule(SyncConfig.SyncableEntity.FEEDBACK.toString());
        syncSchedule.setHourOfDay(SyncConfig.SyncableEntity.FEEDBACK.getSyncHour());
        syncSchedule.setMinute(SyncConfig.SyncableEntity.FEEDBACK.getSyncMinutes());
        syncSchedule.setSeconds(SyncConfig.SyncableEntity.FEEDBACK.getSyncSeconds());
        // Used as the PendingIntent request code, so each entity needs its own value to keep a
        // separate alarm.
        syncSchedule.setPriority(113);
        scheduleSync(context, syncSchedule);
    }

    public static boolean isSyncActive(Account account, String authority) {
        boolean isActive = false;
        List<SyncInfo> syncInfos = ContentResolver.getCurrentSyncs();
        Log.i("SYNC OBSERVER" , "Total number of current sync " + syncInfos.size());
        for(SyncInfo si: syncInfos){
            Log.i("SYNC OBSERVER" , "SyncInfo -> " + si.toString());
            if(si.account.equals(account) && si.authority.equals(authority)){
                isActive= true;
                break;
            }
        }
        return isActive;
    }

    protected static void scheduleSync(Context context, SyncSchedule syncSchedule) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, getSyncReceiver(syncSchedule.getServiceName()));
        intent.putExtra("SERVICE_NAME", syncSchedule.getServiceName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,syncSchedule.getPriority(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Cancelling with an equal PendingIntent removes the alarm from any earlier call, so
        // rescheduling replaces the daily alarm instead of adding another.
        alarmManager.cancel(pendingIntent);

        // Repeat daily at the scheduled time of day
        Calendar calendar = Calendar.getInstance();
        long currentTime = System.currentTimeMillis();
        calendar.setTimeInMillis(currentTime);
        // Only the time of day changes, so the target is today with the current milliseconds kept;
        // called at 14:00 for 06:00, the start lies in the past and the alarm fires soon, then
        // roughly every day.
        calendar.set(Calendar.HOUR_OF_DAY, syncSchedule.getHourOfDay());
        calendar.set(Calendar.MINUTE, syncSchedule.getMinute());
        calendar.set(Calendar.SECOND, syncSchedule.getSeconds());
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

    }

    /**
     * The name is not consulted, so every entity's alarm goes to SyncBroadcastReceiver.
     */
    public static Class getSyncReceiver(String serviceName) {
        return SyncBroadcastReceiver.class;
    }

    public static SyncStatusObserver getObserverForActivity(final Account account, final String contentProviderAuthority, final Activity context, final ShowSyncProgress showSyncProgress) {
        SyncStatusObserver syncStatusObserver = new SyncStatusObserver() {
            @Override
            public void onStatusChanged(final int which) {
                Log.i("SYNC OBSERVER" , "status is changed , new status is " + which);
                Log.i("SYNC OBSERVER" , "Running on UI thread " + which);
                Log.i("SYNC OBSERVER" , which + " == 4 || " + which + " == 2");
                // ACTIVE is 4 and PENDING is 2, the values named in the log line above; other
                // status types are ignored.
                if (which == ContentResolver.SYNC_OBSERVER_TYPE_ACTIVE || which == ContentResolver.SYNC_OBSERVER_TYPE_PENDING) {
                    // The callback can arrive off the main thread, so the check and the progress
                    // callback run on the activity's UI thread.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("SYNC OBSERVER" , "run: Observing sync service");
                            boolean isSyncRunning = isSyncActive(account, contentProviderAuthority);
                            Log.i("SYNC OBSERVER","Is sync running " + isSyncRunning);
                            showSyncProgress.activate(isSyncRunning);
                        }
                    });
                }

            }
        };

        return syncStatusObserver;
    }

    /**
     * Requests an agency sync only when both SYNC_MODULE and SYNC_MODULE_AGENCY_DATA are true; the
     * string passed is a caller tag that syncAgencyData only logs.
     */
    public static void syncAgencyDataNow(Context context) {
        boolean isSyncEnabled = context.getResources().getBoolean(R.bool.SYNC_MODULE);
        boolean isAgencyDataSyncEnabled = context.getResources().getBoolean(R.bool.SYNC_MODULE_AGENCY_DATA);
        if(isSyncEnabled && isAgencyDataSyncEnabled) {
            Account account = AuthenticatorService.getDefaultAccount(context);
            Bundle bundle = new Bundle();
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            SyncBroadcastReceiver.syncAgencyData(account, bundle, "SyncManager");
        }

    }

    public static enum SYNC_STEPS {
        INITIATED,
        INPROGRESS,
        FAILED,
        FINISHED
    }


    public static interface ShowSyncProgress {
        public void activate(boolean isActive);
    }

}
