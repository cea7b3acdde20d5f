package com.ralrobex.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receiver of the metro token's expiry alarm (request code 0). Logout and the metro product screen
 * cancel that alarm through an intent for this class.
 */
public class TokenExpiryAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "TokenExpiryAlarm";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "Expiry alarm received for the metro token");
    }
}
