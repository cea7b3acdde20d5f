package com.lanneno.gcm;

import android.content.Intent;

import com.crittercism.app.Crittercism;
import com.google.android.gms.iid.InstanceIDListenerService;
import com.lanneno.event.clevertap.CleverTapTracker;

public class GCMInstanceIDListenerService extends InstanceIDListenerService {
    /**
     * Called if InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        CleverTapTracker.getInstance(this).logEvent("Refreshing the token/registartion ID for GCM as the previous token is invalidated.",
                GCMInstanceIDListenerService.class.getName(), "ThirdPartyApiResponse", null);
        Crittercism.leaveBreadcrumb("GCMInstanceIDListenerService Refreshing the token/registartion ID for GCM as the previous token is invalidated.");
        // Fetch updated Instance ID token and notify our app's server of any changes (if applicable).
        startService(new Intent(this, GCMRegistrationIntentService.class));
    }
}
