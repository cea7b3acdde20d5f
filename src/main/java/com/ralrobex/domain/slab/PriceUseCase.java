/*
 * Fetches a Stop2 through the entity query's getByIndex. It passes the injected Agency2 session, a
 * fixed argument of 1 and the page number taken from the request.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.Stop2;
import com.ralrobex.domain.repository.ObservableEntityQuery;

import io.reactivex.Observable;

import javax.inject.Inject;

public class PriceUseCase extends UseCase<Stop2, PriceUseCase.PriceRequest> {

    private ObservableEntityQuery repository;
    /**
     * This field is set by field injection after construction, so it is null until the members
     * injector has run on this object.
     */
    @Inject
    Agency2 session;

    @Inject
    public PriceUseCase(ObservableEntityQuery repository, ThreadExecutor threadExecutor,
                        SchedulerProvider postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.repository = repository;
    }

    public static class PriceRequest {
        /**
         * Because page is a primitive int, a request whose page is never assigned sends 0.
         */
        public int page;

    }

    @Override
    public Observable<Stop2> buildUseCaseObservable(PriceRequest params) {
        return this.repository.getByIndex(session, 1,params.page);
    }
}
