/*
 * Emits a list of stops by calling listByRoute on the entity query with the injected user and the
 * constant 1. The parameter is ignored, so any value, including null, gives the same query.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.Stop2;
import com.ralrobex.domain.repository.ObservableEntityQuery;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

public class FetchListUseCase extends UseCase<List<Stop2>, Object> {

    private final ObservableEntityQuery repository;
    /**
     * Filled after construction by the members injector. A use case built without that step passes
     * null as the user to listByRoute.
     */
    @Inject
    Agency2 user;

    @Inject
    FetchListUseCase(ObservableEntityQuery slabRepository, ThreadExecutor threadExecutor,
                     SchedulerProvider postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.repository = slabRepository;
    }

    @Override
    public Observable<List<Stop2>> buildUseCaseObservable(Object param) {
        // Reads user at subscription-build time, so it picks up whatever value injection left in
        // the field.
        return this.repository.listByRoute(user, 1);
    }
}
