/*
 * Builds a new LocationEnabler from the Context that the provider supplies, on every get() or
 * create() call. The static create wraps a provider in a new factory, and the provider must not be
 * null.
 */
package com.ralrobex.permission;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationEnablerFactory implements Factory {
  private final Provider<Context> contextProvider;

    @Override
    public Object get() {
        return create();
    }

    public LocationEnablerFactory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public LocationEnabler create() {
        return new LocationEnabler(contextProvider.get());
    }

    public static Factory<LocationEnabler> create(Provider<Context> contextProvider){
        return new LocationEnablerFactory(contextProvider);
    }

}
