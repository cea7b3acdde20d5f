/*
 * Dagger factory for ScanForConductorAp. Each get or newInstance call constructs one with the
 * logger the provider returns at that moment, then runs the members injector on it to fill its
 * injected fields. create is the static way to build the factory. The constructor asserts that
 * both arguments are non-null, a check that runs only when Java assertions are enabled.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import javax.inject.Provider;

import com.ralrobex.logger.AppLogger;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ScanForConductorApFactory implements Factory {
    private final MembersInjector<ScanForConductorAp> membersInjector;
    private final Provider<AppLogger> loggerProvider;
    @Override
    public Object get() {
        return newInstance();
    }

    public ScanForConductorApFactory(MembersInjector<ScanForConductorAp> membersInjector, Provider<AppLogger> provider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert provider != null;
        this.loggerProvider = provider;
    }

    public ScanForConductorAp newInstance() {
        return MembersInjectors.injectMembers(this.membersInjector, new ScanForConductorAp(this.loggerProvider.get()));
    }

    public static Factory<ScanForConductorAp> create(MembersInjector<ScanForConductorAp> membersInjector, Provider<AppLogger> provider) {
        return new ScanForConductorApFactory(membersInjector, provider);
    }
}
