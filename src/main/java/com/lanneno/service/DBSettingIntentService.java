/*
 * Background intent service that calls DbSettingsSyncManager.sync with the application context
 * when the device is online and does nothing otherwise.
 */
package com.lanneno.service;

import android.app.IntentService;
import android.content.Intent;

import com.garrerel.utility.Utils;

public class DBSettingIntentService extends IntentService {

    public DBSettingIntentService() {
        super("DBSettingIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (Utils.isConnectedToInternet(this))
            DbSettingsSyncManager.sync(getApplicationContext());
    }
}
