/*
 * Builds a ShipperEndpoint for injection, taking a Context from its provider on each get, so each
 * call returns a new instance.
 */
package com.ralrobex.app.core.executor;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link ShipperEndpoint} implementation
 * which requires a {@link android.content.Context}.
 */
public final class ShipperEndpointFactory implements Factory<ShipperEndpoint> {
    private final Provider<Context> contextProvider;

    public ShipperEndpointFactory(Provider<Context> contextProvider) {
        // This check runs only when Java assertions are enabled; otherwise a null provider throws
        // a NullPointerException at the first get.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public ShipperEndpoint get() {
        return new ShipperEndpoint(contextProvider.get());
    }

    public static Factory<ShipperEndpoint> create(
            Provider<Context> contextProvider) {
        return new ShipperEndpointFactory(contextProvider);
    }
}
