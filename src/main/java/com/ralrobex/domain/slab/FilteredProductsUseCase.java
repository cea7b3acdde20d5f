/*
 * Loads routes for a list of stop and direction pairs and stamps each loaded route with the
 * direction that was asked for. buildUseCaseObservable first removes repeated pairs from the
 * request list, then collects the remaining stop ids in order and asks the entity fetcher for
 * them. It maps the result by walking the request list and the result list side by side.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.domain.route.Route2;
import com.ralrobex.domain.route.StopDirection;
import com.ralrobex.domain.repository.ObservableEntityFetcher;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FilteredProductsUseCase
        extends UseCase<List<Route2>, FilteredProductsUseCase.FilterRequest> {

    private com.ralrobex.domain.repository.ObservableEntityFetcher repository;

    @Inject
    public FilteredProductsUseCase(ObservableEntityFetcher slabRepository,
                            ThreadExecutor threadExecutor, SchedulerProvider postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.repository = slabRepository;
    }

    @Override
    public Observable<List<Route2>> buildUseCaseObservable(final FilterRequest params) {
        List<String> ids = new ArrayList<>();

        // drop later entries that repeat an earlier stop and direction
        for (int i = 0; i < params.items.size(); i++) {
            // The inner index advances only when nothing is removed, because a removal shifts the
            // next element into the current slot. Example: A/0, B/1, A/0, A/1 becomes A/0, B/1,
            // A/1, because both stop and direction must match. The caller's own list is shortened
            // in place.
            for (int index = i + 1; index < params.items.size(); ) {
                if (params.items.get(i).getStopId().equals(params.items.get(index).getStopId()) &&
                        params.items.get(i).getDirection() == params.items.get(index).getDirection()) {
                    params.items.remove(index);

                } else {
                    index++;
                }
            }
        }

        // Ids keep request order and can still repeat when one stop is requested in two
        // directions.
        for (StopDirection stopDirection : params.items) {
            ids.add(stopDirection.getStopId());
        }

        return repository.getByIds(ids).map(new Function<List<Route2>, List<Route2>>() {
            @Override
            public List<Route2> apply(List<Route2> routes) throws Exception {
                // copy each requested direction onto the route at the matching position
                int index = 0;
                for (StopDirection stopDirection : params.items) {
                    if (index < routes.size()
                            && stopDirection.getStopId().equalsIgnoreCase(routes.get(index).getId())) {
                        routes.get(index).setDirection(stopDirection.getDirection());
                        index++;
                    }
                }
                return routes;
            }
        });
    }

    public static class FilterRequest {
        public List<StopDirection> items;
    }
}
