/*
 * Handler bound to the task thread's looper. It only logs the messages it receives, and posted
 * Runnables run without reaching handleMessage.
 */
package com.ralrobex.wifi;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class WifiTaskHandler extends Handler {
    final WifiChipHolder outer;

    WifiTaskHandler(WifiChipHolder outer) {
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        // debug code
        Log.d("BSCD_HANDLER", "" + msg);
    }
}
