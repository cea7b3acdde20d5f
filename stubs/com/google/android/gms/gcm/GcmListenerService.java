/*
 * Stand-in for com.google.android.gms.gcm.GcmListenerService (play-services-gcm, not served).
 * Push delivery is a host service (Google Play services) that is absent here: nothing calls this
 * service on its own. A test hands a message to onMessageReceived of the app's subclass.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    /** Called with each downstream message; the app's subclass handles it. */
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
