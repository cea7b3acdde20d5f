/*
 * Dagger factory for WatchdogState: get and newInstance construct a new state and run the members
 * injector on it to fill its injected fields. create builds the factory. The constructor's
 * non-null assertion runs only when Java assertions are enabled.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class WatchdogStateFactory implements Factory {
    private final MembersInjector<WatchdogState> membersInjector;

    @Override
    public Object get() {
        return newInstance();
    }

    public WatchdogStateFactory(MembersInjector<WatchdogState> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public WatchdogState newInstance() {
        return MembersInjectors.injectMembers(this.membersInjector, new WatchdogState());
    }

    public static Factory<WatchdogState> create(MembersInjector<WatchdogState> membersInjector) {
        return new WatchdogStateFactory(membersInjector);
    }
}
