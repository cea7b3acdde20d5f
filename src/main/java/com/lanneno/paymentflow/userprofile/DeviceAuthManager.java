/*
 * Tears down a signed-in device session on Android. It dismisses notifications, cancels scheduled
 * broadcast alarms, wipes preference stores, deletes the local database and signs out through the
 * identity SDK's AuthorizationManager. Each step is a separate static entry point, so the caller
 * decides which ones run; logout covers only notifications and alarms. Alarms are cancelled by
 * rebuilding the same PendingIntent (receiver class plus request code) used to schedule them and
 * passing it to AlarmManager.cancel. Database deletion runs in an AsyncTask and reports through
 * LogoutCallback, while sign-out reports through DeauthCallback and records its outcome in the
 * shared static authStatus.
 */
package com.lanneno.paymentflow.userprofile;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.amazon.identity.auth.device.AuthError;
import com.ralrobex.app.receiver.TokenExpiryAlarmReceiver;
import com.ralrobex.data.legacy.core.prefs.SharedPrefs;
import com.ralrobex.domain.agency.Agency2;
import com.lanneno.agency.best.mpass.BestPassExpiryAlarmReceiver;
import com.lanneno.agency.best.mpass.MPassSyncReceiverLongInterval;
import com.lanneno.agency.best.mpass.MPassSyncReceiverShortInterval;
import com.lanneno.agency.best.mticketing.optimizedS1.TicketMakePaymentBR1;
import com.lanneno.agency.best.mticketing.optimizedS1.TicketMakePaymentBR2;
import com.lanneno.agency.nmmt.optimizedS1.AlarmTicketSyncReceiver1;
import com.lanneno.agency.nmmt.optimizedS1.AlarmTicketSyncReceiver2;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.paymentflow.SecurePrefs;
import com.lanneno.syncf.core.SyncBroadcastReceiver;

public class DeviceAuthManager {

    /**
     * Last sign-out outcome, written by deauthorizeDevice's listener. It is one static value
     * shared by all calls, so each later sign-out overwrites the text left by an earlier one.
     */
    private static String authStatus;

    /**
     * Cancels notifications, then every alarm group. Preference stores, the database and sign-out
     * are not touched here; they belong to getStatusReport, clearLocalData and deauthorizeDevice.
     */
    public static void logout(Context context) {
        cancelNotifications(context);
        cancelAllAlarms(context);
    }


    /**
     * Although it returns a report string, this clears all three preference stores as a side
     * effect. It clears SharedPrefs, then the SecurePrefs instance keyed by "APP_NAME", then the
     * ticketing SharedPreferenceConnector, and puts each call's return value after its label.
     */
    public static String getStatusReport(Context context) {
        return "APP_NAME Status :" + SharedPrefs.clearAll(context) + " APP_NAME Secured Pref Status :" + SecurePrefs.getInstance(context, "APP_NAME").clearAll()
                + " TICKETTING Status :" + SharedPreferenceConnector.clearSharedPref(context);
    }

    /**
     * Returns at once. The database is deleted on a background thread, and the result reaches
     * callback later through ClearDataTask.
     */
    public static void clearLocalData(Context context, LogoutCallback callback) {
        new ClearDataTask(context, callback).execute((Void) null);
    }

    private static void cancelNotifications(Context context) {
        // cancelAll removes every notification this app has posted, not only those from one
        // feature.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    private static void cancelAllAlarms(Context context) {

        // Each helper builds its own PendingIntents and cancels them by itself, so no helper
        // depends on another having run.
        cancelPassAlarms(context);
        cancelTicketAlarms(context);
        cancelNmmtAlarms(context);
        cancelTokenExpiryAlarm(context);
        cancelSyncAlarm(context);
    }

    private static void cancelPassAlarms(Context context) {

        // MPass alarms
        Intent shortIntervalAlarmIntent = new Intent(context, MPassSyncReceiverShortInterval.class);
        int CUSTOM_ALARM_FLAG = 200;
        // A PendingIntent identifies an alarm by its receiver class and request code, so 200 here
        // and 250 below must equal the codes used when the short- and long-interval MPass alarms
        // were set. FLAG_CANCEL_CURRENT also cancels any existing matching PendingIntent before
        // this one is created.
        PendingIntent shortIntervalAlarmPendingIntent = PendingIntent.getBroadcast(context, CUSTOM_ALARM_FLAG, shortIntervalAlarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        Intent longIntervalAlarmIntent = new Intent(context, MPassSyncReceiverLongInterval.class);
        int CUSTOM_LONG_ALARM_FLAG = 250;
        PendingIntent longIntervalAlarmPendingIntent = PendingIntent.getBroadcast(context, CUSTOM_LONG_ALARM_FLAG, longIntervalAlarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // BestPass alarm
        int REQUEST_CODE_BEST_PASS = 101;
        Intent passExpiryIntent = new Intent(context, BestPassExpiryAlarmReceiver.class);
        // Extras are not part of PendingIntent matching, so this extra does not change which alarm
        // is found; only request code 101 and the receiver class do.
        passExpiryIntent.putExtra("BEST_PASS_REQ_CODE", REQUEST_CODE_BEST_PASS);
        PendingIntent bestPassExpiryPendingIntent = PendingIntent.getBroadcast(context, REQUEST_CODE_BEST_PASS, passExpiryIntent, 0);


        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // AlarmManager.cancel drops any alarm whose intent matches the rebuilt PendingIntent. If
        // nothing matches, the call does nothing, so cancelling an alarm that was never set is
        // harmless.
        alarmManager.cancel(shortIntervalAlarmPendingIntent);
        alarmManager.cancel(longIntervalAlarmPendingIntent);
        alarmManager.cancel(bestPassExpiryPendingIntent);
    }


    private static void cancelTicketAlarms(Context context) {

        // Request codes 100 and 150 pair with the two TicketMakePaymentBR receivers and must match
        // the values used by the code that schedules them.
        int TICKET_MAKE_PAYMENT_FLAG1 = 100;
        Intent alarmIntent1 = new Intent(context, TicketMakePaymentBR1.class);
        PendingIntent pendingIntent1 = PendingIntent.getBroadcast(
                context, TICKET_MAKE_PAYMENT_FLAG1, alarmIntent1, PendingIntent.FLAG_CANCEL_CURRENT);

        int TICKET_MAKE_PAYMENT_FLAG2 = 150;
        Intent alarmIntent2 = new Intent(context, TicketMakePaymentBR2.class);
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(
                context, TICKET_MAKE_PAYMENT_FLAG2, alarmIntent2, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent1);
        alarmManager.cancel(pendingIntent2);
    }

    private static void cancelNmmtAlarms(Context context) {

        Intent intent1 = new Intent(context, AlarmTicketSyncReceiver1.class);
        // The request codes here are read from the NMMT agency config (getS1AttemptLimit and
        // getS1TimeLimit). If those config values differ between scheduling and cancelling, these
        // PendingIntents will not match the scheduled alarms.
        int nmmtAlarmTime1 = Agency2.NMMT.getAgencyConfig().getS1AttemptLimit();
        PendingIntent sender1 = PendingIntent.getBroadcast(context, nmmtAlarmTime1, intent1, PendingIntent.FLAG_CANCEL_CURRENT);

        Intent intent2 = new Intent(context, AlarmTicketSyncReceiver2.class);
        int nmmtAlarmTime2 = Agency2.NMMT.getAgencyConfig().getS1TimeLimit();
        PendingIntent sender2 = PendingIntent.getBroadcast(context, nmmtAlarmTime2, intent2, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender1);
        alarmManager.cancel(sender2);
    }

    private static void cancelSyncAlarm(Context context) {

        // Request code 113 with SyncBroadcastReceiver identifies the sync alarm.
        // FLAG_UPDATE_CURRENT reuses an existing PendingIntent instead of replacing it, which is
        // enough for cancel to match it.
        PendingIntent operation = PendingIntent.getBroadcast(context, 113, new Intent(context, SyncBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);

        // Get the AlarmManager service
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(operation);

    }

    private static void cancelTokenExpiryAlarm(Context context) {

        // The token-expiry alarm is matched by TokenExpiryAlarmReceiver with request code 0 and no
        // flags.
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, new Intent(context, TokenExpiryAlarmReceiver.class), 0);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(operation);
    }


    /**
     * The result arrives asynchronously through the listener: onError is the failure path and onSuccess the
     * success path. callback may be null.
     */
    public static void deauthorizeDevice(Context context, DeauthCallback callback) {

        // Sign-out completes asynchronously. The listener's onError and onSuccess each hand off to
        // a helper that first records authStatus and then notifies callback, skipping the callback
        // when it is null.
        com.amazon.identity.auth.device.api.authorization.AuthorizationManager.signOut(context, new com.amazon.identity.auth.device.api.Listener<Void, AuthError>() {
            @Override
            public void onError(AuthError authError) {
                this.handleFailure(authError);
            }

            @Override
            public void onSuccess(Void aVoid) {
                this.handleSuccess(aVoid);
            }


            public void handleSuccess(Void aVoid) {
                authStatus = "success";
                if(callback != null)
                    callback.onSuccess(authStatus);
            }

            public void handleFailure(AuthError authError) {
                // The failure text carries the AuthError category and type, in the form "failure |
                // Error Category :<category> | Error Type :<type>". This is the string
                // DeauthCallback.onFailure receives.
                authStatus = "failure | Error Category :"+authError.getCategory()+" | Error Type :"+authError.getType();
                if(callback != null)
                    callback.onFailure(authStatus);
            }


        });

    }


    /**
     * Runs the database deletion off the main thread and keeps the caller's Context and callback
     * until it finishes.
     */
    private static class ClearDataTask extends AsyncTask<Void, Void, Boolean> {

        private Context context;
        private LogoutCallback callback;

        public ClearDataTask(Context context, LogoutCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // Close the helper's database connection and delete the database file
            return DatabaseManager2.getInstance(context).getHelper().deleteDatabase();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, so the release and the callback in
            // onClearFinished happen there.
            onClearFinished(result);
        }

        protected void onClearFinished(Boolean result) {

            // On success the manager is released and getInstance is called again straight away. On
            // failure neither happens, and the existing manager is kept.
            if(result) {
                // Release db created using DatabaseManager
                DatabaseManager2.getInstance(context).release();
                DatabaseManager2.getInstance(context);
            }

            // The callback gets the delete result whether deletion succeeded or failed.
            if (callback != null)
                callback.onResult(result);


        }

    }

    /**
     * Receives the Boolean returned by the helper's deleteDatabase.
     */
    public interface LogoutCallback {
        public void onResult(boolean result);
    }

    /**
     * onSuccess receives "success"; onFailure receives the error text built in handleFailure.
     */
    public interface DeauthCallback {
        public void onSuccess(String authStatus);
        public void onFailure(String failureAuthStatus);
    }


}
