/*
 * Stand-in for com.google.android.gms.iid.InstanceIDListenerService (play-services-iid, not
 * served). The host (Google Play services) that would call onTokenRefresh is absent.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
