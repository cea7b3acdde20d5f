/*
 * Base for fare calculations. buildUseCaseObservable zips one emission from each of three table
 * sources into a Tables holder, hands it to the subclass function from createMapper, and sends
 * that result through the flow from rules.createTicketFlow. Subclasses reach the injected sources
 * through package-private fields and read the zipped maps through Tables. Params carries the
 * route, stops, multiplier, stage index and flag used by both the mapper and the rules.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.usecase.UseCase;
import com.ralrobex.domain.agency.config.TicketConfig;
import com.ralrobex.domain.route.Journey;
import com.ralrobex.domain.route.Operator;
import com.ralrobex.domain.route.Reservation;
import com.ralrobex.domain.route.Route2;
import com.ralrobex.domain.route.RouteKey;
import com.ralrobex.domain.route.Stop2;
import com.ralrobex.domain.repository.ObservableIntMapLoader;
import com.ralrobex.domain.repository.ObservableIntMapSource;
import com.ralrobex.domain.repository.ObservableListQuery;
import com.ralrobex.domain.repository.ObservableStringMapSource;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

import java.util.Map;

public abstract class SlabCalculation extends UseCase<Reservation, SlabCalculation.Params> {
    /**
     * Queried by subclass mappers for the slab list of a route, fare and stage.
     */
    ObservableListQuery buildObservable;
    /**
     * Zipped through observeAll and also passed to createTicketFlow, so it serves both steps.
     */
    ObservableIntMapLoader primaryTable;
    ObservableStringMapSource namedTable;
    ObservableIntMapSource stageTable;
    TicketConfig rules;


    public SlabCalculation(ObservableListQuery buildObservable, ObservableIntMapLoader primaryTable, ObservableIntMapSource stageTable, TicketConfig rules, ObservableStringMapSource namedTable, ThreadExecutor threadExecutor, SchedulerProvider postExecutionThread) {
        super(threadExecutor, postExecutionThread);
        this.buildObservable = buildObservable;
        this.primaryTable = primaryTable;
        this.namedTable = namedTable;
        this.stageTable = stageTable;
        this.rules = rules;
    }


    /**
     * Called once per buildUseCaseObservable, before subscription, so route copying and stop
     * lookups happen eagerly at build time.
     */
    public abstract Function<Tables, ObservableSource<Reservation>> createMapper(Params params) throws CloneNotSupportedException;



    /**
     * An inner class, so it can be created only from an instance. It bundles the three zipped maps
     * into the single argument the mapper expects.
     */
    public class Tables {
        /**
         * Keyed by the route's last digit in the subclass mappers.
         */
        Map<Integer, Journey> primary;
        /**
         * Keyed by params.index when the slab list is queried.
         */
        Map<Integer, Operator> stage;
        /**
         * Keyed by route-and-stop strings; a hit replaces the slab search with a fixed amount.
         */
        Map<String, RouteKey> named;

        public Tables(Map<Integer, Journey> primary, Map<Integer, Operator> stage, Map<String, RouteKey> named) {
            this.primary = primary;
            this.stage = stage;
            this.named = named;
        }
    }

    @Override
    public Observable<Reservation> buildUseCaseObservable(Params params) {
        Observable<Reservation> result=null;
        try {
            // createMapper(params) runs before rules.createTicketFlow(primaryTable, params). If it
            // throws, rules.createTicketFlow is never called.
            result = Observable.zip(primaryTable.observeAll(), stageTable.getAll(), namedTable.getAll(), new Function3<Map<Integer, Journey>, Map<Integer, Operator>, Map<String, RouteKey>, Tables>() {
                // Zip pairs the n-th emission of each source, so sources that each emit once give
                // exactly one Tables. If any source completes without emitting, the mapper is
                // never reached.
                @Override
                public Tables apply(Map<Integer, Journey> integerSlabMap, Map<Integer, Operator> stringSlabMap, Map<String, RouteKey> stringStringMap) throws Exception {
                    return new Tables(integerSlabMap, stringSlabMap, stringStringMap);
                }
            }).flatMap(createMapper(params)).flatMap(rules.createTicketFlow(primaryTable, params));
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static class Params {

        /**
         * Copied by the subclasses before its direction is changed, so this instance stays as the
         * caller passed it.
         */
        public final Route2 profile;
        public final Stop2 start;
        public final Stop2 end;
        /**
         * Scales each total computed by the subclass mappers, including fixed amounts.
         */
        public final Integer multiplier;
        /**
         * Passed as the direction argument to nextStop, previousStop and distanceBetween in the
         * subclasses.
         */
        public final boolean flag;
        /**
         * Selects the stage entry used in the slab query.
         */
        public final Integer index;


        /**
         * Takes index before flag, so callers must follow this order rather than the field order.
         */
        public Params(Route2 profile, Stop2 start, Stop2 end, Integer multiplier, Integer index, boolean flag) {
            this.profile = profile;
            this.start = start;
            this.end = end;
            this.multiplier = multiplier;
            this.index = index;
            this.flag = flag;
        }


    }
}
