/*
 * Hosts the sync adapter for the framework: onCreate builds one adapter under a static lock, with
 * the application context, auto-initialize on and parallel syncs off. onBind hands back that
 * adapter's binder.
 */
package com.lanneno.syncf.agency.data;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class AgencyDataSyncService extends Service {
    protected static String TAG = "BestTicketDataService";

    protected AgencyDataSyncAdapter syncAdapter = null;
    protected static final Object syncAdapterLock = new Object();

    @Override
    public void onCreate() {
        Log.i(TAG,"Starting AgencyDataSyncService ");
        synchronized (syncAdapterLock) {
            if (syncAdapter == null) {
                syncAdapter = new AgencyDataSyncAdapter(getApplicationContext(), true, false);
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
