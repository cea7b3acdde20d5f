/*
 * Runnable that runs SmartScanUseCase.pollScans with the given emitter. runLooper starts it on its
 * own thread after the receiver is registered.
 */
package com.ralrobex.wifi.interactor;

import io.reactivex.ObservableEmitter;

/**
 * Thread body for pollScans, which returns once the emitter is disposed.
 */
final class ScanPollRunnable implements Runnable {
    private final SmartScanUseCase useCase;
    private final ObservableEmitter emitter;

    private ScanPollRunnable(SmartScanUseCase useCase, ObservableEmitter emitter) {
        this.useCase = useCase;
        this.emitter = emitter;
    }

    /**
     * Blocks for the whole subscription, so it needs a dedicated thread.
     */
    @Override public void run() {
        useCase.pollScans(emitter);
    }

    public static Runnable create(
        SmartScanUseCase useCase, ObservableEmitter emitter) {
        return new ScanPollRunnable(useCase, emitter);
    }
}
