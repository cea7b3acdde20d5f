/*
 * Dagger-style factory: each get() builds a SmartScanBR with its no-argument constructor, then
 * fills its injected fields through the given MembersInjector.
 */
package com.ralrobex.wifi.interactor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SmartScanBRFactory implements Factory<SmartScanBR> {
    private final MembersInjector<SmartScanBR> membersInjector;

    public SmartScanBRFactory(MembersInjector<SmartScanBR> membersInjector) {
        // Checked only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public SmartScanBR get() {
        return createSmartScanBR();
    }

    public SmartScanBR createSmartScanBR() {
        return MembersInjectors.injectMembers(membersInjector, new SmartScanBR());
    }

    public static Factory<SmartScanBR> create(MembersInjector<SmartScanBR> membersInjector) {
        return new SmartScanBRFactory(membersInjector);
    }
}
