/*
 * Turns sync back on through SyncManager whenever this receiver gets a broadcast.
 */
package com.lanneno.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanneno.syncf.core.SyncManager;

public class BootCompletedReceiver extends BroadcastReceiver{

    private static final String TAG = BootCompletedReceiver.class.getCanonicalName();

    @Override
    public void onReceive(final Context context, final Intent intent) {


        // Runs on each delivery, and the intent is not inspected, so any broadcast routed here
        // enables sync.
        SyncManager.enableSync(context);

    }
}
