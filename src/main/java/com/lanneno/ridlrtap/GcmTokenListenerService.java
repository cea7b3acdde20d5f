package com.lanneno.ridlrtap;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * This class extends the InstanceIDListenerService.
 * <p/>
 * This class is notified whenever it becomes aware that a token has been generated/changed.
 */
public class GcmTokenListenerService extends InstanceIDListenerService {


    @Override
    public void onTokenRefresh() {
        AppLogger.log("GcmTokenListenerService: onTokenRefresh");
        // Called when the instance ID token is created or rotated, so the current token is
        // registered again.
        TokenRegistrar.register(this);
    }
}
