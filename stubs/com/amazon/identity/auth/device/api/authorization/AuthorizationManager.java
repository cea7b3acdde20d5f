package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

/** Stand-in for Login with Amazon's AuthorizationManager (sign-in SDK, not served here): no one is signed in, so signing out succeeds. */
public final class AuthorizationManager {
    private AuthorizationManager() {
    }

    public static void signOut(Context context, Listener<Void, AuthError> listener) {
        listener.onSuccess(null);
    }
}
