/*
 * Feeds three stop-direction entries, one of them repeated, through the use case and checks both
 * the batch request it makes and the routes it returns. A fake fetcher builds every route with two
 * stops and records each id list it is asked for.
 */
package com.ralrobex.domain.slab;

import static org.junit.Assert.assertEquals;

import com.ralrobex.domain.repository.ObservableEntityFetcher;
import com.ralrobex.domain.route.Direction;
import com.ralrobex.domain.route.Route2;
import com.ralrobex.domain.route.Stop2;
import com.ralrobex.domain.route.StopDirection;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Scanned stops become routes: repeats of a stop and direction are dropped, and each route takes its stop's direction. */
public class FilteredProductsUseCaseTest {

    /**
     * Every fake route holds two stops, the id followed by 1 and then by 2, so "A" gives stops A1
     * and A2 in that order.
     */
    private static Route2 route(String id) {
        Stop2 first = new Stop2();
        first.setStopId(id + "1");
        Stop2 last = new Stop2();
        last.setStopId(id + "2");
        Route2 route = new Route2(id);
        route.setStops(new ArrayList<>(Arrays.asList(first, last)));
        return route;
    }

    @Test
    public void repeatedStopsAreAskedForOnceAndRoutesTakeTheScannedDirection() {
        // Collects each id list handed to getByIds; only the first call is checked.
        final List<List<String>> asked = new ArrayList<>();
        ObservableEntityFetcher fetcher = new ObservableEntityFetcher() {
            @Override
            public Observable<Route2> getById(String id) {
                return Observable.just(route(id));
            }

            @Override
            public Observable<List<Route2>> getByIds(List<String> ids) {
                asked.add(ids);
                List<Route2> routes = new ArrayList<>();
                for (String id : ids) {
                    routes.add(route(id));
                }
                return Observable.just(routes);
            }

            @Override
            public Observable<List<Route2>> getAll() {
                return Observable.just(new ArrayList<Route2>());
            }
        };
        FilteredProductsUseCase.FilterRequest request = new FilteredProductsUseCase.FilterRequest();
        // A with DOWN appears twice, so a deduplicated request holds two ids.
        request.items = new ArrayList<>(Arrays.asList(new StopDirection("A", Direction.DOWN),
                new StopDirection("B", Direction.UP), new StopDirection("A", Direction.DOWN)));

        // The two collaborators this test does not need are passed as null; blockingFirst waits
        // for the first emitted route list.
        List<Route2> routes = new FilteredProductsUseCase(fetcher, null, null).buildUseCaseObservable(request).blockingFirst();

        // The repeat is dropped and the ids keep the order in which each first appeared, all in
        // one batch call.
        assertEquals(Arrays.asList("A", "B"), asked.get(0));
        assertEquals(Direction.DOWN, routes.get(0).getDirection());
        // A2 is the stop the fake route lists last, so the DOWN route's first stop comes from the
        // end of its stop list.
        assertEquals("A2", routes.get(0).getFirstStop().getStopId());
        assertEquals(Direction.UP, routes.get(1).getDirection());
    }
}
