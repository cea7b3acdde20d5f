/*
 * ObservableOnSubscribe that starts scanning for each subscriber by passing that subscriber's
 * emitter to SmartScanUseCase.startScanning. buildUseCaseObservable wraps it in Observable.create.
 */
package com.ralrobex.wifi.interactor;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class ScanSubscriber implements ObservableOnSubscribe {
    private final SmartScanUseCase useCase;

    private ScanSubscriber(SmartScanUseCase useCase) {
        this.useCase = useCase;
    }

    @Override public void subscribe(ObservableEmitter emitter) throws Exception {
        useCase.startScanning(emitter);
    }

    public static ObservableOnSubscribe create(
        SmartScanUseCase useCase) {
        return new ScanSubscriber(useCase);
    }
}
