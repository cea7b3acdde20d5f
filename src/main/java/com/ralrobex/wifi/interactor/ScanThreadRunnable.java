/*
 * Runnable that runs SmartScanUseCase.runLooper, which blocks in Looper.loop until the
 * subscription is disposed. startScanning gives it its own thread.
 */
package com.ralrobex.wifi.interactor;

import io.reactivex.ObservableEmitter;

final class ScanThreadRunnable implements Runnable {
    private final SmartScanUseCase useCase;
    private final ObservableEmitter emitter;

    private ScanThreadRunnable(SmartScanUseCase useCase, ObservableEmitter emitter) {
        this.useCase = useCase;
        this.emitter = emitter;
    }

    @Override public void run() {
        useCase.runLooper(emitter);
    }

    public static Runnable create(
        SmartScanUseCase useCase, ObservableEmitter emitter) {
        return new ScanThreadRunnable(useCase, emitter);
    }
}
