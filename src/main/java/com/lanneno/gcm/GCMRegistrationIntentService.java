package com.lanneno.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.crittercism.app.Crittercism;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.lanneno.R;
import com.lanneno.event.clevertap.CleverTapTracker;
import com.lanneno.service.DBSettingIntentService;
import com.garrerel.common.logging.TRFLog;

public class GCMRegistrationIntentService extends IntentService {

	private static final String TAG = "RegIntentService";

	private static final String[] topics = {"global"};

	public GCMRegistrationIntentService()
	{
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		PreferenceManager.getDefaultSharedPreferences(this);

		try
		{
			// In the (unlikely) event that multiple refresh operations occur simultaneously,
			// ensure that they are processed sequentially.
			synchronized(TAG) {

                Crittercism.leaveBreadcrumb("RegIntentService Getting the instanceID which in turn will provide the GCM token.");
				InstanceID instanceID = InstanceID.getInstance(this);
				String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId),
						GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
				// The stored token is read before saveToken replaces it. Swapping those two steps
				// would make every refresh look unchanged.
				TRFLog.i(TAG, "GCM Registration Token: " + token);

				// Get the existing token.
				String tokenOld = GcmTokenStore.getToken(this);

				// Save the new/refreshed token.
				saveToken(token);


				// Token has changed.
				if(token != null && !token.equals(tokenOld))
				{
                    // The settings sync runs only when the token actually changed, including first
                    // registration when no token was stored.
                    Crittercism.leaveBreadcrumb("RegIntentServiceStarting DB setting service, as the registration is complete.");
					Intent intentDB = new Intent(this, DBSettingIntentService.class);
					startService(intentDB);

					CleverTapTracker.getInstance(this).logEvent("PUSH_KEY_UPDATED", GCMRegistrationIntentService.class.getName(), "GCM", null);
					// Token was previously null. (first time the app has been launched)
					// OR Token is set, but different from the old one (TOKEN REFRESHED?)
				}else{
					CleverTapTracker.getInstance(this).logEvent("PUSH_KEY_NOT_CHANGED", GCMRegistrationIntentService.class.getName(), "GCM", null);
				}
			}
		}
 		catch(Exception e)
		{			
			TRFLog.e(TAG, "Failed to complete token refresh", e);
			e.printStackTrace();

			// On any failure the settings sync is started anyway, so it runs even without a fresh
			// token.
			Intent intentDB = new Intent(this,  DBSettingIntentService.class);
			startService(intentDB);
		}
	}
	private void saveToken(String token)
	{
        Crittercism.leaveBreadcrumb("RegIntentService Saving the token-Registration Id in sharedpreference");
		GcmTokenStore.saveToken(this, token);
	}
}
