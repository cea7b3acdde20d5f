/*
 * Logs the outcome of app calls reported through FacebookBroadcastReceiver, writing one debug line
 * per success or failure keyed by the call id.
 */
package com.lanneno.receiver;

import android.os.Bundle;

import com.facebook.FacebookBroadcastReceiver;
import com.garrerel.common.logging.TRFLog;

/**
 * Called whenever Facebook service broadcasts upload success/failure.
 */
public class CustomFacebookBroadcastReceiver extends FacebookBroadcastReceiver {
    @Override
    protected void onSuccessfulAppCall(String appCallId, String action, Bundle extras) {
        // Only appCallId goes into the message; action and extras are ignored.
        String logMessage = String.format("Photo uploaded by call " + appCallId + " " + "succeeded.");
        TRFLog.d("CustomFacebookBroadcastReceiver", logMessage);
    }

    @Override
    protected void onFailedAppCall(String appCallId, String action, Bundle extras) {
        // Same message as the success case, but ending in "failed.".
        String logMessage = String.format("Photo uploaded by call " + appCallId + " " + "failed.");
        TRFLog.d("CustomFacebookBroadcastReceiver", logMessage);
    }
}
