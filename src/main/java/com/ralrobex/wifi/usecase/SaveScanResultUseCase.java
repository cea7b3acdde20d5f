/*
 * Passes a scan result unchanged to the injected ConnectionAction's connect and uses the
 * observable that connect returns as the use case's result.
 */
package com.ralrobex.wifi.usecase;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.wifi.connection.ConnectionAction;
import com.ralrobex.wifi.connection.ScanResult2;

import javax.inject.Inject;

import io.reactivex.Observable;

/**
 * Keeps the access point a smart scan chose; completes once it is stored.
 */
public class SaveScanResultUseCase extends UseCase<Void, ScanResult2> {

    private final ConnectionAction repository;

    @Inject
    public SaveScanResultUseCase(ThreadExecutor threadExecutor, SchedulerProvider schedulerProvider,
                                 ConnectionAction repository) {
        super(threadExecutor, schedulerProvider);
        this.repository = repository;
    }

    @Override
    public Observable<Void> buildUseCaseObservable(ScanResult2 result) {
        // The connection-package ScanResult2 extends the model ScanResult2 that connect takes, so
        // it passes without conversion.
        return repository.connect(result);
    }
}
