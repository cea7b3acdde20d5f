/*
 * Sets a SmartScanUseCase's scanReceiver field from a SmartScanBR provider;
 * SmartScanUseCaseFactory applies its injector right after construction.
 */
package com.ralrobex.wifi.interactor;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class SmartScanUseCaseMembersInjector implements MembersInjector<SmartScanUseCase> {
    private final Provider<SmartScanBR> scanReceiverProvider;

    public SmartScanUseCaseMembersInjector(Provider<SmartScanBR> scanReceiverProvider) {
        assert scanReceiverProvider != null;
        this.scanReceiverProvider = scanReceiverProvider;
    }

    public static MembersInjector<SmartScanUseCase> create(
        Provider<SmartScanBR> scanReceiverProvider) {
        return new SmartScanUseCaseMembersInjector(scanReceiverProvider);
    }

    @Override
    public void injectMembers(SmartScanUseCase instance) {
        injectScanReceiver(instance);
    }

    public void injectScanReceiver(SmartScanUseCase instance) {
        // Rejects null before the provider is asked for a receiver.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection asks the provider again, so whether two use cases share a receiver
        // depends on how it is bound.
        instance.scanReceiver = scanReceiverProvider.get();
    }
}
