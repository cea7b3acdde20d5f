/*
 * Produces a Double for a scan model by handing its fare type, source stop id and destination stop
 * id, together with the injected user, to the scalar query's getDistance. The base UseCase
 * receives the executor and scheduler.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.QRScanModel;
import com.ralrobex.domain.repository.ObservableScalarQuery;

import io.reactivex.Observable;

import javax.inject.Inject;

public class ComputeValueUseCase extends UseCase<Double, QRScanModel> {

    private final ObservableScalarQuery repository;
    /**
     * Set by field injection after the constructor returns, so it is still null inside the
     * constructor and must be filled before buildUseCaseObservable runs.
     */
    @Inject
    Agency2 user;

    @Inject
    ComputeValueUseCase(ObservableScalarQuery slabRepository, ThreadExecutor threadExecutor,
                        SchedulerProvider postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.repository = slabRepository;
    }

    @Override
    public Observable<Double> buildUseCaseObservable(QRScanModel qrScanModel) {
        return this.repository.getDistance(qrScanModel.getFareType(),this.user, qrScanModel.getSourceStopId(), qrScanModel.getDestinationStopId());
    }
}
