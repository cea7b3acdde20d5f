/*
 * Prices a trip by stages. createMapper copies the route, sets the copy's direction to UP, steps
 * the start stop forward and the end stop back according to params.flag, and records the stage gap
 * and the number of stops between them. The returned function queries the slab list for the
 * route's fare and stage and selects the slab whose reference equals the gap as text. It charges
 * that slab's total plus one surcharge per counted stop, scaled by params.multiplier. A fixed
 * amount in the named table for the key replaces the computation.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.domain.agency.config.TicketConfig;
import com.ralrobex.domain.route.Direction;
import com.ralrobex.domain.route.Reservation;
import com.ralrobex.domain.route.Route2;
import com.ralrobex.domain.route.RouteKey;
import com.ralrobex.domain.route.Stop2;
import com.ralrobex.domain.repository.ObservableIntMapLoader;
import com.ralrobex.domain.repository.ObservableIntMapSource;
import com.ralrobex.domain.repository.ObservableListQuery;
import com.ralrobex.domain.repository.ObservableStringMapSource;

import io.reactivex.ObservableSource;

import java.util.List;

import javax.inject.Inject;

public class StageSlabCalculation extends SlabCalculation {


    @Inject
    public StageSlabCalculation(ObservableListQuery buildObservable, ObservableIntMapLoader primaryTable, ObservableIntMapSource stageTable, TicketConfig rules, ObservableStringMapSource namedTable, ThreadExecutor threadExecutor, SchedulerProvider postExecutionThread) {
        super(buildObservable, primaryTable, stageTable, rules, namedTable, threadExecutor, postExecutionThread);
    }

    @Override
    public io.reactivex.functions.Function<Tables, ObservableSource<Reservation>> createMapper(final Params params) throws CloneNotSupportedException {

        final Route2 profile = params.profile;
        // The copy absorbs the direction change below, leaving the caller's route untouched.
        final Route2 myClone = profile.copyRoute();
        final boolean back = params.flag;
        myClone.setDirection(Direction.UP);
        final Stop2 s = myClone.nextStop(params.start, back);
        final Stop2 e = myClone.previousStop(params.end, back);
        // Compared as text below, so a gap of 3 matches only a reference written exactly as 3.
        final int distance = myClone.stageGap(s, e);

        // Captured by the inner function and multiplied by the slab surcharge.
        Integer stops = myClone.countStopsBetween(s, e);
        if (stops > 0) {
        }


        // Must equal a key stored in the named table for a fixed amount to apply; the format comes
        // from RouteKey.buildKey.
        final String key = RouteKey.buildKey(profile, s, e);

        return new io.reactivex.functions.Function<Tables, ObservableSource<Reservation>>() {

            @Override
            public ObservableSource<Reservation> apply(final Tables tables) throws Exception {


                // tables.primary is looked up by the route's last digit and tables.stage by
                // params.index. A missing primary entry throws, and the error reaches the
                // subscriber.
                return buildObservable.query(params.profile, tables.primary.get(params.profile.getLastDigit()).getFare(),tables.stage.get(params.index))
                        .map(new io.reactivex.functions.Function<List<Reservation>, Reservation>() {
                            @Override
                            public Reservation apply(List<Reservation> create) throws Exception {
                                Reservation data = new Reservation();

                                // The slab list is searched only when no fixed amount is stored
                                // for this key.
                                if (!tables.named.containsKey(key)) {
                                    Reservation result = null;
                                    /**
                                     * search the range
                                     */
                                    for (Reservation value : create) {
                                        // Exact match only; if several slabs share the gap, the
                                        // first in list order is used.
                                        if (value.getReference().equals(String.valueOf(distance))) {
                                            result = value;
                                            break;
                                        }
                                    }

                                    if (result != null) {
                                        // Multiplier 2, total 20, surcharge 1.5 and 4 stops give 2
                                        // * (20 + 6) = 52.
                                        data.setTotal((params.multiplier) * (result.getTotal() + (stops * result.getSurcharge())));
                                    } else {
                                        // Raised inside map, so the subscriber receives an error
                                        // when no reference equals the gap, including when the
                                        // list is empty.
                                        throw new Exception("Unable to find Stage Slab");
                                    }
                                } else {
                                    RouteKey predef = tables.named.get(key);
                                    // The fixed amount is scaled by the multiplier alone, with no
                                    // per-stop surcharge.
                                    data.setTotal((params.multiplier) * (predef.getAmount()));
                                }
                                return data;
                            }
                        });

            }
        };
    }

}
