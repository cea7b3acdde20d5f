/*
 * Dagger factory that builds a BindProcessState with its no-argument constructor and then runs the
 * supplied MembersInjector on it, so every instance from get() has its KeepAliveConnection field
 * filled.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class BindProcessStateFactory implements Factory<BindProcessState> {
    private final MembersInjector<BindProcessState> membersInjector;

    public BindProcessStateFactory(MembersInjector<BindProcessState> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public BindProcessState get() {
        // A new instance is built on each call; nothing is cached.
        return MembersInjectors.injectMembers(
                membersInjector, new BindProcessState());
    }

    public static Factory<BindProcessState> create(MembersInjector<BindProcessState> membersInjector) {
        return new BindProcessStateFactory(membersInjector);
    }
}
