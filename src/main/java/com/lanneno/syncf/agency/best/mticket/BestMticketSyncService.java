/*
 * Hosts a single BestMticketSyncAdapter for the sync framework to bind to. onCreate builds the
 * adapter with auto-initialise on and parallel syncs off, under a static lock. onBind returns the
 * adapter's binder, so it relies on onCreate having run first.
 */
package com.lanneno.syncf.agency.best.mticket;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * BestMticketSyncService, starts syncing the mticket transactions to the S2 server
 */
public class BestMticketSyncService extends Service {
    protected static String TAG = "BestMTicketSyncService";
    protected static final Object syncAdapterLock = new Object();
    protected BestMticketSyncAdapter syncAdapter = null;

    @Override
    public void onCreate() {
        Log.i(TAG, "Starting BestMTicketSyncService ");
        synchronized (syncAdapterLock) {
            if (syncAdapter == null) {
                syncAdapter = new BestMticketSyncAdapter(getApplicationContext(), true, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("SYNC_SERVICE", "Service destroyed");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }



}
