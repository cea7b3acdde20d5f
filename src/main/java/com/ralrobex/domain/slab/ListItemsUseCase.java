/*
 * Loads recent tickets by passing a Request's key and user to the item store's findAll. Request is
 * a plain holder whose public fields the caller sets before execution, and both values are
 * forwarded unchanged.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.route.RecentTicket;
import com.ralrobex.domain.repository.ObservableItemStore;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

public class ListItemsUseCase extends UseCase<List<RecentTicket>, ListItemsUseCase.Request> {


    public static class Request {
        /**
         * Passed as the first argument to findAll; a null value is not checked here.
         */
        public String key;
        public Agency2 user;
    }


    private ObservableItemStore repository;

    @Inject
    public ListItemsUseCase(ThreadExecutor threadExecutor, SchedulerProvider postExecutionThread, ObservableItemStore repository) {
        super(threadExecutor, postExecutionThread);
        this.repository = repository;
    }

    @Override
    public Observable<List<RecentTicket>> buildUseCaseObservable(Request request) {
        // A null request throws NullPointerException here, before the store is called.
        return repository.findAll(request.key, request.user);
    }
}
