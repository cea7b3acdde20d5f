/*
 * Stand-in for com.google.android.gms.gcm.GcmTaskService (play-services-gcm, not served).
 * The task scheduler is part of the absent host (Google Play services); the app's subclass
 * runs its task when onRunTask is called.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GcmTaskService extends Service {

    public abstract int onRunTask(TaskParams params);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
