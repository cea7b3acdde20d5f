/*
 * Dagger factory that creates a new UserProfileManager on each get(), from whatever Context the
 * provider supplies then, through the one-argument constructor, so the manager has no response
 * callback.
 */
package com.lanneno.paymentflow.userprofile;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserProfileManagerFactory implements Factory<UserProfileManager> {
    private final Provider<Context> contextProvider;

    public UserProfileManagerFactory(Provider<Context> context) {
        // The check runs only when JVM assertions are enabled.
        assert context != null;
        this.contextProvider = context;
    }

    @Override
    public UserProfileManager get() {
        return new UserProfileManager(contextProvider.get());
    }

    public static Factory<UserProfileManager> create(Provider<Context> context) {
        return new UserProfileManagerFactory(context);
    }
}
