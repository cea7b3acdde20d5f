/*
 * Android broadcast receiver that reads the BLE data string extra from each received intent and
 * forwards it to the listener given at construction.
 */
package com.lanneno.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BleDataReceiver extends BroadcastReceiver {

    private BleDataListener listener;

    public BleDataReceiver(BleDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (listener != null) {
            // If the intent lacks this extra, getStringExtra returns null and the listener
            // receives null.
            listener.onDataReceived(intent.getStringExtra(BleManager.EXTRA_BLE_DATA));
        }
    }
}
