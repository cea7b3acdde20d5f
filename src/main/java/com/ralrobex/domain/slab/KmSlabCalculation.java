/*
 * Prices a trip by distance. createMapper runs once while the stream is assembled: it copies the
 * route, sets the copy's direction to UP, steps the start stop forward and the end stop back
 * according to params.flag, and measures the distance between them. The returned function runs
 * when the zipped tables arrive. It queries the slab list for the route's fare and stage, picks
 * the first slab whose numeric reference is at least that distance, and scales its total by
 * params.multiplier. A fixed amount in the named table for the route and stop pair replaces the
 * slab search.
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

public class KmSlabCalculation extends SlabCalculation {


    @Inject
    public KmSlabCalculation(ObservableListQuery buildObservable, ObservableIntMapLoader primaryTable, ObservableIntMapSource stageTable, TicketConfig rules, ObservableStringMapSource namedTable, ThreadExecutor threadExecutor, SchedulerProvider postExecutionThread) {
        super(buildObservable, primaryTable, stageTable, rules, namedTable, threadExecutor, postExecutionThread);
    }

    @Override
    public io.reactivex.functions.Function<Tables, ObservableSource<Reservation>> createMapper(final Params params) throws CloneNotSupportedException {

        final Route2 profile = params.profile;
        // Work on a copy so that setting the direction below leaves the caller's route in params
        // unchanged.
        final Route2 myClone = profile.copyRoute();
        final boolean back = params.flag;
        myClone.setDirection(Direction.UP);
        final Stop2 s = myClone.nextStop(params.start, back);
        final Stop2 e = myClone.previousStop(params.end, back);
        final double distance = myClone.distanceBetween(s, e, back);
        // When true, the surcharge is left out of the total chosen below.
        final boolean samePlatform = profile.sameFlag(s, e);

        // Key is the route id, start stop id and end stop id joined by hyphens. For example, route
        // 7 from stop 12 to stop 30 gives 7-12-30, which must match a key in the named table for a
        // fixed amount to apply.
        final String key = profile.getId() + "-" + s.getStopId() + "-" + e.getStopId();

        return new io.reactivex.functions.Function<Tables, ObservableSource<Reservation>>() {

            @Override
            public ObservableSource<Reservation> apply(final Tables tables) throws Exception {

                // tables.primary is looked up by the route's last digit and tables.stage by
                // params.index. A missing primary entry makes getFare throw, and the error reaches
                // the subscriber through the stream.
                return buildObservable.query(params.profile, tables.primary.get(params.profile.getLastDigit()).getFare(),tables.stage.get(params.index))
                        .map(new io.reactivex.functions.Function<List<Reservation>, Reservation>() {
                            @Override
                            public Reservation apply(List<Reservation> create) throws Exception {
                                Reservation data = new Reservation();

                                // The slab list is searched only when no fixed amount exists for
                                // this key.
                                if (!tables.named.containsKey(key)) {
                                    Reservation result = null;
                                    /**
                                     * search the range
                                     */
                                    for (Reservation value : create) {
                                        // Non-numeric references are skipped so parseDouble below
                                        // sees only numeric bounds. Any other non-numeric
                                        // reference would throw NumberFormatException.
                                        if (value.getReference().equals("Blind")) {
                                            continue;
                                        }
                                        if (value.getReference().equals("60>")) {
                                            continue;
                                        }
                                        // List order decides: the first bound at or above the
                                        // distance wins. With bounds 5, 10 and 20, a distance of
                                        // 7.5 selects the slab with bound 10.
                                        if (distance <= Double.parseDouble(value.getReference())) {
                                            result = value;
                                            break;
                                        }
                                    }

                                    if (result != null) {
                                        // With multiplier 2, total 15 and surcharge 3, the
                                        // same-platform case gives 30 and the other case gives 36.
                                        if (samePlatform) {
                                            data.setTotal((params.multiplier) * (result.getTotal() + 0));
                                        } else {
                                            data.setTotal((params.multiplier) * (result.getTotal() + result.getSurcharge()));
                                        }
                                    } else {
                                        // Thrown inside map, so the stream ends with an error
                                        // instead of a zero fare. This happens when the list is
                                        // empty or the distance exceeds every numeric bound.
                                        throw new Exception("Unable to find the KM Slab");
                                    }
                                } else {
                                    RouteKey predef = tables.named.get(key);
                                    // The fixed amount is scaled by the same multiplier, with no
                                    // surcharge: amount 25 with multiplier 3 gives 75.
                                    data.setTotal((params.multiplier) * (predef.getAmount()));
                                }
                                return data;
                            }
                        });

            }
        };
    }
}
