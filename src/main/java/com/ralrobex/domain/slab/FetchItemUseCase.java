/*
 * Stores a recent ticket. Callers fill an ItemRequest, and buildUseCaseObservable hands
 * request.item to the item store's save. It emits whatever RecentTicket that call produces.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.domain.route.RecentTicket;
import com.ralrobex.domain.repository.ObservableItemStore;

import io.reactivex.Observable;

import javax.inject.Inject;

public class FetchItemUseCase extends UseCase<RecentTicket, FetchItemUseCase.ItemRequest> {


    public static class ItemRequest {
        public RecentTicket item;

        /**
         * Returns this same request, so creating it and setting the item fit in one expression.
         */
        public ItemRequest setItem(RecentTicket item) {
            this.item = item;
            return this;
        }
    }


    private ObservableItemStore repository;

    @Inject
    public FetchItemUseCase(ThreadExecutor threadExecutor, SchedulerProvider postExecutionThread, ObservableItemStore repository) {
        super(threadExecutor, postExecutionThread);
        this.repository = repository;
    }

    @Override
    public Observable<RecentTicket> buildUseCaseObservable(ItemRequest request) {
        // A null request fails here with a NullPointerException before the store is reached.
        return repository.save(request.item);
    }
}
