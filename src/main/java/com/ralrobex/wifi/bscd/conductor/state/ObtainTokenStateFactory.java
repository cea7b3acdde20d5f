/*
 * Dagger factory for ObtainTokenState. Each get() takes an EventLogger from its provider for the
 * constructor, then runs the members injector to fill tokenService, so the returned state has both
 * dependencies set.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import com.ralrobex.logger.EventLogger;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ObtainTokenStateFactory implements Factory<ObtainTokenState> {
    private final MembersInjector<ObtainTokenState> membersInjector;
    private final Provider<EventLogger> loggerProvider;

    public ObtainTokenStateFactory(MembersInjector<ObtainTokenState> membersInjector, Provider<EventLogger> provider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert provider != null;
        this.loggerProvider = provider;
    }

    @Override
    public ObtainTokenState get() {
        // The constructor argument is supplied first and fields second, matching how
        // ObtainTokenState takes its logger and its token service.
        return MembersInjectors.injectMembers(
                membersInjector, new ObtainTokenState(loggerProvider.get()));
    }

    public static Factory<ObtainTokenState> create(MembersInjector<ObtainTokenState> membersInjector, Provider<EventLogger> provider) {
        return new ObtainTokenStateFactory(membersInjector, provider);
    }
}
