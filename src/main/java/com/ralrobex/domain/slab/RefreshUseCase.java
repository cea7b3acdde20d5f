/*
 * Recomputes ticket information. buildUseCaseObservable passes the injected user and the caller's
 * TicketInfoModel to the scalar query's calculate and returns the resulting observable.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.TicketInfoModel;
import com.ralrobex.domain.repository.ObservableScalarQuery;

import io.reactivex.Observable;

import javax.inject.Inject;

public class RefreshUseCase extends UseCase<TicketInfoModel, TicketInfoModel> {

    private final ObservableScalarQuery repository;
    /**
     * Filled by field injection after the constructor returns. Until then it is null and would be
     * passed as such to calculate.
     */
    @Inject
    Agency2 user;

    @Inject
    RefreshUseCase(ObservableScalarQuery slabRepository, ThreadExecutor threadExecutor,
                   SchedulerProvider postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.repository = slabRepository;
    }

    @Override
    public Observable<TicketInfoModel> buildUseCaseObservable(TicketInfoModel ticketInfoModel) {
        return this.repository.calculate(user, ticketInfoModel);
    }
}
