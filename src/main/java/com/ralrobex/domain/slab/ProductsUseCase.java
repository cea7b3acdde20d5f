/*
 * Returns the entity fetcher's getAll observable unchanged. The executor and scheduler provider
 * are only forwarded to the UseCase constructor.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.domain.route.Route2;
import com.ralrobex.domain.repository.ObservableEntityFetcher;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

/**
 * Loads every Route2 the entity fetcher returns. There is no filtering or paging.
 */
public class ProductsUseCase extends UseCase<List<Route2>, ProductsUseCase.ProductsRequest> {

    private final ObservableEntityFetcher repository;

    @Inject
    public ProductsUseCase(ObservableEntityFetcher repository, ThreadExecutor threadExecutor,
                    SchedulerProvider postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.repository = repository;
    }

    @Override
    public Observable<List<Route2>> buildUseCaseObservable(ProductsRequest params) {
        // The params argument is never read, so this method gives the same result for an empty
        // request or for null.
        return repository.getAll();
    }

    public static class ProductsRequest {
    }
}
