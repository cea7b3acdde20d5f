/*
 * Runs the pass validation sync on a short alarm interval, gated to at least two minutes
 * (2*60*1000 = 120,000 ms) since the last recorded attempt, and cancels its own alarm once the
 * shared attempt count reaches the retry limit.
 */
package com.lanneno.agency.best.mpass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrobex.data.legacy.core.prefs.SharedPrefs;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.paymentflow.util.AppLogger;

public class MPassSyncReceiverShortInterval extends BroadcastReceiver {
	private static final String TAG = "MPassSyncReceiverShort";

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLogger.log(context, TAG, "Inside onReceive of MPassSyncReceiverShortInterval", 4);
		int attemptCount = SharedPrefs.getInt(context,
				"BestMpassDPassAttemptCount", 0);
	long lastCertTime = SharedPreferenceConnector.readLong(context, "BestMpassDPassAttemptTime", 0);
	if (System.currentTimeMillis() - lastCertTime >= 2*60*1000) {
		BestMPassClient mpassClient=  new BestMPassClient(context);
		mpassClient.syncMpassValidation(context);
		
		// The count is read before it is incremented, so with a limit of 4 the stored counts run
		// 0, 1, 2, 3, 4 and the alarm is cancelled on the fifth sync, after which 5 is stored.
		if (attemptCount == iBestMpassSync.MAX_RETRY_COUNT_S2_MPASS) {
			//- 5 times at an interval of 2 mins
			mpassClient.cancelSyncAlarm(context,iBestMpassSync.ALARM_SHORT_INTERVAL );
		}
		attemptCount ++;
		SharedPrefs.putInt(context, "BestMpassDPassAttemptCount",attemptCount);
		SharedPreferenceConnector.writeLong(context, "BestMpassDPassAttemptTime", System.currentTimeMillis());
		
		
	}
	}
	
	

}
