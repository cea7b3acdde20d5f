/*
 * Prices rides on a four-stop route through the distance-slab fare use case, with every data
 * source replaced by a fixed answer. Tests first add stops through stop(), which also appends them
 * to the shared route list. They then call fare(), which wires the fakes, builds route R1 from
 * that list and returns the use case's observable. The named-pair map is read by a fake only when
 * the use case runs, so a test that fills it before calling fare() changes the answer.
 */
package com.ralrobex.domain.slab;

import static org.junit.Assert.assertEquals;

import com.ralrobex.domain.config.ClientConfig;
import com.ralrobex.domain.repository.ObservableIntMapLoader;
import com.ralrobex.domain.route.Fare;
import com.ralrobex.domain.route.Journey;
import com.ralrobex.domain.route.Operator;
import com.ralrobex.domain.route.Reservation;
import com.ralrobex.domain.route.Route2;
import com.ralrobex.domain.route.RouteKey;
import com.ralrobex.domain.route.Stop2;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The fare by distance: the first slab whose kilometre reference covers the ride, the surcharge
 * only between platforms that differ, a fixed amount for a named stop pair, and an error past the
 * last slab. Route R1 runs A, B (2.5 km on), C (5 km on), D (20 km on); A to C is 7.5 km.
 */
public class KmSlabCalculationTest {
    /**
     * Fixed-fare pairs, keyed by route id, from-stop id and to-stop id joined with dashes. JUnit
     * builds a fresh instance for each test, so the map starts empty.
     */
    private final Map<String, RouteKey> named = new HashMap<>();
    /**
     * Stops in the order stop() is called, which becomes the stop order of route R1.
     */
    private final List<Stop2> stops = new ArrayList<>();

    private Stop2 stop(String id, int stage, double distance, boolean active) {
        Stop2 s = new Stop2();
        s.setStopId(id);
        s.setStage(stage);
        s.setDistance(distance);
        s.setActive(active);
        // Every stop is marked terminal, so among these stops only the active flag differs.
        s.setTerminal(true);
        stops.add(s);
        return s;
    }

    private static Reservation slab(String reference, double total, double surcharge) {
        Reservation r = new Reservation();
        r.setReference(reference);
        r.setTotal(total);
        r.setSurcharge(surcharge);
        return r;
    }

    /**
     * Every fake ignores its arguments. The slab source always returns the five slabs below, and
     * the journey and operator loaders each return one entry under key 1.
     */
    private Observable<Reservation> fare(Stop2 from, Stop2 to, int multiplier) {
        final Journey journey = new Journey();
        journey.setFare(new Fare());
        ObservableIntMapLoader primary = new ObservableIntMapLoader() {
            @Override
            public Map<Integer, Journey> loadAll() throws IOException {
                return Collections.singletonMap(1, journey);
            }

            @Override
            public Observable<Map<Integer, Journey>> observeAll() {
                return Observable.just(Collections.singletonMap(1, journey));
            }
        };
        // The numeric references 5, 10 and 15 are the slabs the tests reach. The last test expects
        // neither "Blind" nor "60>" to cover a long ride.
        final List<Reservation> slabs = Arrays.asList(slab("Blind", 1, 0), slab("5", 10, 2),
                slab("10", 20, 5), slab("15", 30, 5), slab("60>", 90, 0));
        KmSlabCalculation useCase = new KmSlabCalculation(
                (route, f, operator) -> Observable.just(slabs), primary,
                () -> Observable.just(Collections.singletonMap(1, new Operator())),
                new ClientConfig(), () -> Observable.just(named), null, null);
        Route2 route = new Route2("R1");
        route.setStops(stops);
        return useCase.buildUseCaseObservable(new SlabCalculation.Params(route, from, to, multiplier, 1, false));
    }

    @Test
    public void firstSlabCoveringTheDistanceWithSurchargeBetweenDifferentPlatforms() {
        Stop2 a = stop("A", 1, 0, true);
        stop("B", 2, 2.5, true);
        Stop2 c = stop("C", 3, 5, false);

        // 7.5 km first fits the 10 slab. Its total of 20 plus a surcharge of 5, added because A is
        // active and C is not, times multiplier 2 gives 50.
        assertEquals(50.0, fare(a, c, 2).blockingFirst().getTotal(), 0.001);
    }

    @Test
    public void samePlatformPaysNoSurcharge() {
        Stop2 a = stop("A", 1, 0, true);
        stop("B", 2, 2.5, true);
        Stop2 c = stop("C", 3, 5, true);

        // This is the same 10 slab with both stops active, so there is no surcharge: 20 times 2
        // gives 40.
        assertEquals(40.0, fare(a, c, 2).blockingFirst().getTotal(), 0.001);
    }

    @Test
    public void namedStopPairOverridesTheSlabs() {
        Stop2 a = stop("A", 1, 0, true);
        stop("B", 2, 2.5, true);
        Stop2 c = stop("C", 3, 5, false);
        RouteKey fixed = new RouteKey();
        fixed.setAmount(12.0);
        named.put("R1-A-C", fixed);

        // The fixed 12 times multiplier 3 gives 36, and no surcharge is added even though A and C
        // differ in their active flag.
        assertEquals(36.0, fare(a, c, 3).blockingFirst().getTotal(), 0.001);
    }

    @Test
    public void rideLongerThanEveryNumericSlabIsAnError() {
        Stop2 a = stop("A", 1, 0, true);
        stop("B", 2, 2.5, true);
        stop("C", 3, 5, true);
        Stop2 d = stop("D", 4, 20, true);

        // A to D is 27.5 km, past 15, the largest numeric slab, so the observable fails instead of
        // emitting a fare.
        fare(a, d, 1).test().assertErrorMessage("Unable to find the KM Slab");
    }
}
