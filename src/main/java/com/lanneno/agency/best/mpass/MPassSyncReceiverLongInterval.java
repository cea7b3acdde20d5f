/*
 * Runs the pass validation sync on a long alarm interval, only when at least thirty minutes have
 * passed since the last recorded attempt, then increments the stored attempt count and records the
 * current time. It uses the same counter and timestamp keys as the short-interval receiver.
 */
package com.lanneno.agency.best.mpass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrobex.data.legacy.core.prefs.SharedPrefs;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.paymentflow.util.AppLogger;

public class MPassSyncReceiverLongInterval extends BroadcastReceiver {
	private static final String TAG = "MPassSyncReceiverLong";

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLogger.log(context, TAG, "Inside onReceive of MPassSyncReceiverLongInterval", 4);
		
		int attemptCount = SharedPrefs.getInt(context,
				"BestMpassDPassAttemptCount", 0);
	long lastCertTime = SharedPreferenceConnector.readLong(context, "BestMpassDPassAttemptTime", 0);
	// 30*60*1000 = 1,800,000 ms; with no stored time the value is 0, so the first broadcast always
	// syncs.
	if (System.currentTimeMillis() - lastCertTime >= 30*60*1000) {
		BestMPassClient mpassClient=  new BestMPassClient(context);
		mpassClient.syncMpassValidation(context);
		attemptCount++;
		SharedPrefs.putInt(context, "BestMpassDPassAttemptCount",attemptCount);
		SharedPreferenceConnector.writeLong(context, "BestMpassDPassAttemptTime", System.currentTimeMillis());
		
	}
	}

}
