/*
 * Fills WatchdogState's interactor field from a SmartScanUseCase provider, asking it for an
 * instance on every call. injectMembers casts its argument to WatchdogState, so any other type
 * fails with ClassCastException. A null argument passes the cast but is rejected by injectFields
 * with a NullPointerException.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import javax.inject.Provider;

import com.ralrobex.wifi.interactor.SmartScanUseCase;

import dagger.MembersInjector;

public final class WatchdogStateMembersInjector implements MembersInjector {
    private final Provider<SmartScanUseCase> interactorProvider;

    @Override
    public void injectMembers(Object instance) {
        injectFields((WatchdogState) instance);
    }

    public WatchdogStateMembersInjector(Provider<SmartScanUseCase> provider) {
        assert provider != null;
        this.interactorProvider = provider;
    }

    public static MembersInjector<WatchdogState> create(Provider<SmartScanUseCase> provider) {
        return new WatchdogStateMembersInjector(provider);
    }

    public void injectFields(WatchdogState watchdogState) {
        if (watchdogState == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        watchdogState.interactor = this.interactorProvider.get();
    }
}
