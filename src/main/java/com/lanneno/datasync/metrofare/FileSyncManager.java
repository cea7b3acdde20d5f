/*
 * Runs a one-shot fare file sync for one activity. startFareFileSync shows a progress dialog,
 * listens for the local FILE_SYNC_BROADCAST_ACTION broadcast, watches the application's activity
 * lifecycle and starts OfflineServiceV2 with a sync action. When the broadcast arrives, the
 * receiver removes both registrations, dismisses the dialog and reports the outcome to
 * IFileSyncManager. If the activity is destroyed first, the lifecycle callback removes the
 * registrations instead and no outcome is reported.
 */
package com.lanneno.datasync.metrofare;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.ralrobex.logger.analytics.Event;
import com.ralrobex.utils.ProgressDialogUtils;
import com.lanneno.service.OfflineServiceV2;
import com.lanneno.utils.TransUtils;

public class FileSyncManager {

	public final static String FILE_SYNC_BROADCAST_ACTION = "com.lanneno.service.OfflineServiceV2.MumbaiMetro.FareSync";
	private final IFileSyncManager iFileSyncManager;
	private Activity activity;

	/**
	 * Unregisters itself before anything else, so each start call delivers at most one result.
	 */
	private BroadcastReceiver mFareSyncReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (activity != null) {
				if (mFareSyncReceiver != null) {
					LocalBroadcastManager.getInstance(activity).unregisterReceiver(mFareSyncReceiver);
				}
				activity.getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
			}

			ProgressDialogUtils.dismiss();

			if (intent != null && intent.getAction() != null && intent.getAction().equals(FILE_SYNC_BROADCAST_ACTION)) {

				// The broadcast must carry a "status" string extra; only a value equal to
				// Event.EventStatus.SUCCESS's value, ignoring case, reports true, and any other
				// value reports false.
				boolean sucess = intent.getStringExtra("status").equalsIgnoreCase(Event.EventStatus.SUCCESS.getValue()) ? true : false;
				iFileSyncManager.didFileSync(activity,sucess);
			}
		}
	};

	private final Application.ActivityLifecycleCallbacks mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity a, Bundle savedInstanceState) {}

		@Override
		public void onActivityStarted(Activity a) {}

		@Override
		public void onActivityResumed(Activity a) {}

		@Override
		public void onActivityPaused(Activity a) {}

		@Override
		public void onActivityStopped(Activity a) {}

		@Override
		public void onActivitySaveInstanceState(Activity a, Bundle outState) {}

		@Override
		public void onActivityDestroyed(Activity a) {
			// These callbacks fire for every activity in the application, so only the activity
			// this manager was built with triggers cleanup.
			if (a == activity) {
				LocalBroadcastManager.getInstance(a).unregisterReceiver(mFareSyncReceiver);
				a.getApplication().unregisterActivityLifecycleCallbacks(this);
			}
		}
	};

	public FileSyncManager(Activity activity,IFileSyncManager iFileSyncManager)
	{
		this.activity = activity;
		this.iFileSyncManager = iFileSyncManager;
	}

	public void startFareFileSync()
	{
		// With a null activity nothing happens: no dialog, no receiver and no service start.
		if(activity != null)
		{
			ProgressDialogUtils.show(false, activity, "Fetching latest fare...");
			LocalBroadcastManager.getInstance(activity).registerReceiver(mFareSyncReceiver, new IntentFilter(FILE_SYNC_BROADCAST_ACTION));
			// Unregistering first keeps a repeated start from adding the same callbacks twice.
			activity.getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
			activity.getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);
			String intentAction = "FTP_MUMBAI_METRO_FARE_SYNC";
			startOfflineFareSyncService(activity, intentAction);
		}

	}

	private void startOfflineFareSyncService(Context context, String intentAction) {
		TransUtils.createRoutesDir(context);
		final Intent intent = new Intent(context, OfflineServiceV2.class);
		intent.setAction(intentAction);
		context.startService(intent);
	}

	public interface IFileSyncManager
	{
		void didFileSync(Activity activity, boolean updated);
	}

}
