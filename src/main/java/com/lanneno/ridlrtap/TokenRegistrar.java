package com.lanneno.ridlrtap;

import android.content.Context;
import android.content.Intent;

import com.lanneno.gcm.GCMRegistrationIntentService;

/**
 * Registers the push token again after the instance id changed: the app's registration service
 * fetches the new token, stores it and syncs the settings that carry it.
 */
final class TokenRegistrar {

    private TokenRegistrar() {
    }

    static void register(Context context) {
        context.startService(new Intent(context, GCMRegistrationIntentService.class));
    }
}
