/*
 * Fills the KeepAliveConnection field of an already-built BindProcessState from a provider;
 * BindProcessStateFactory calls it straight after construction.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.wifi.KeepAliveConnection;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BindProcessStateMembersInjector
        implements MembersInjector<BindProcessState> {
    private final Provider<KeepAliveConnection> wifiProvider;

    public BindProcessStateMembersInjector(Provider<KeepAliveConnection> wifiProvider) {
        assert wifiProvider != null;
        this.wifiProvider = wifiProvider;
    }

    @Override
    public void injectMembers(BindProcessState instance) {
        // A null instance fails at once with a NullPointerException instead of a field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked on every injection, so whether instances share one
        // KeepAliveConnection depends on its binding.
        instance.wifiHelper = wifiProvider.get();
    }

    public static MembersInjector<BindProcessState> create(Provider<KeepAliveConnection> wifiProvider) {
        return new BindProcessStateMembersInjector(wifiProvider);
    }
}
