/*
 * Requests a fare for the given Route2 by passing both the injected Agency2 session and the route
 * to the entity query. The returned observable is passed back unchanged.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.Route2;
import com.ralrobex.domain.repository.ObservableEntityQuery;

import io.reactivex.Observable;

import javax.inject.Inject;

public class OrderUseCase extends UseCase<Route2, Route2> {

    private final ObservableEntityQuery repository;
    /**
     * This field is filled by field injection after the constructor runs. It is still null inside
     * the constructor and is set only once the members injector has been applied.
     */
    @Inject
    Agency2 session;

    @Inject
    OrderUseCase(ObservableEntityQuery repository, ThreadExecutor threadExecutor,
                 SchedulerProvider postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.repository = repository;
    }

    @Override
    public Observable<Route2> buildUseCaseObservable(Route2 params) {
        return this.repository.getFare(session, params);
    }
}
