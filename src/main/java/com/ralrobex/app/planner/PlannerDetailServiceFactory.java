/*
 * Builds a PlannerDetailService for injection, pulling a Context from the provider on each get, so
 * every call yields a new service.
 */
package com.ralrobex.app.planner;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link PlannerDetailService} implementation
 * which requires a {@link android.content.Context}.
 */
public final class PlannerDetailServiceFactory implements Factory<PlannerDetailService> {
    private final Provider<Context> contextProvider;

    public PlannerDetailServiceFactory(Provider<Context> contextProvider) {
        // This null check is assertion-only; with assertions disabled, a null provider fails with
        // a NullPointerException at the first get.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public PlannerDetailService get() {
        return new PlannerDetailService(contextProvider.get());
    }

    public static Factory<PlannerDetailService> create(
            Provider<Context> contextProvider) {
        return new PlannerDetailServiceFactory(contextProvider);
    }
}
