/*
 * Emits ticket information by calling findByCode on the scalar query with the injected user and
 * the fixed arguments 1 and "0,1". The Void parameter is never read, so callers pass null.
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

public class FetchSlabUseCase extends UseCase<TicketInfoModel, Void> {

    private final ObservableScalarQuery repository;
    /**
     * Set by FetchSlabMembersInjector after the constructor runs. Until then it is null and would
     * be passed as such to findByCode.
     */
    @Inject
    Agency2 user;

    @Inject
    FetchSlabUseCase(ObservableScalarQuery slabRepository, ThreadExecutor threadExecutor,
                     SchedulerProvider postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.repository = slabRepository;
    }

    @Override
    public Observable<TicketInfoModel> buildUseCaseObservable(Void param) {
        return this.repository.findByCode(user, 1, "0,1");
    }
}
