/*
 * Handles the pass expiry alarm broadcast: it logs receipt and reads the request code from the
 * intent extras, which stays -1 when the intent has no extras at all.
 */
package com.lanneno.agency.best.mpass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class BestPassExpiryAlarmReceiver extends  BroadcastReceiver {
	
	public final static int REQ_BEST_MPASS_EXPIRY_ALARM=100;
	public final static int REQ_BEST_DAILY_PASS_EXPIRY_ALARM=101;
	
	public final static String KEY_BEST_PASS_REQ_CODE="BEST_PASS_REQ_CODE";
	
	private static final String TAG = "ExpiryAlarmReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG,"Expiry Alarm received for Best-Pass");
		Bundle mExtras = intent.getExtras();
		int reqCode=-1;
		if (mExtras!=null) {
			// Bundle.getInt yields 0 when extras exist but lack the key.
			reqCode=mExtras.getInt(KEY_BEST_PASS_REQ_CODE);
			
		}
	}
}
