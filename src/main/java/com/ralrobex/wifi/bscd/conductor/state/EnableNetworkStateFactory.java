/*
 * Dagger factory that builds an EnableNetworkState with its no-argument constructor and then runs
 * the given members injector on it, so each get or newInstance call returns a new, injected
 * instance. The constructor's assert checks only when assertions are enabled.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class EnableNetworkStateFactory implements Factory {
    private final MembersInjector<EnableNetworkState> membersInjector;

    @Override
    public Object get() {
        return newInstance();
    }

    public EnableNetworkStateFactory(MembersInjector<EnableNetworkState> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public EnableNetworkState newInstance() {
        return MembersInjectors.injectMembers(membersInjector, new EnableNetworkState());
    }

    public static Factory<EnableNetworkState> create(MembersInjector<EnableNetworkState> membersInjector) {
        return new EnableNetworkStateFactory(membersInjector);
    }
}
