/*
 * Turns a ProductRequest into a single call to the entity fetcher's getById and returns that
 * observable unchanged. The executor and scheduler provider are only handed to the UseCase
 * constructor.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.domain.route.Route2;
import com.ralrobex.domain.repository.ObservableEntityFetcher;

import io.reactivex.Observable;

import javax.inject.Inject;

/**
 * Loads one Route2 by id through the entity fetcher.
 */
public class ProductUseCase extends UseCase<Route2, ProductUseCase.ProductRequest> {
    private ObservableEntityFetcher repository;

    @Inject
    public ProductUseCase(ObservableEntityFetcher repository, ThreadExecutor threadExecutor,
                          SchedulerProvider postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.repository = repository;
    }

    @Override
    public Observable<Route2> buildUseCaseObservable(ProductRequest params) {
        return repository.getById(params.productId);
    }

    public static class ProductRequest {

        /**
         * This id is passed to getById as it is: no null or blank check is made here.
         */
        public String productId;

    }
}
