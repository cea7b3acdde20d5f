/*
 * Android service that hands the sync framework the binder of a single FeedbackSyncAdapter,
 * created once in onCreate.
 */
package com.lanneno.syncf.feedback;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class FeedbackSyncService extends Service {
    protected static String TAG = "FeedbackSyncService";
    protected static final Object syncAdapterLock = new Object();
    protected FeedbackSyncAdapter syncAdapter = null;

    @Override
    public void onCreate() {
            Log.i(TAG , "Starting FeedbackSyncService ");
        synchronized (syncAdapterLock){
            // The static lock guards creation; the adapter auto-initialises and is built with
            // parallel syncs disallowed.
            if(syncAdapter == null) syncAdapter = new FeedbackSyncAdapter(getApplicationContext(), true, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("SYNC_SERVICE" , "Service destroyed");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Relies on onCreate having set the adapter, which the service lifecycle runs before
        // onBind.
        return syncAdapter.getSyncAdapterBinder();
    }
}
