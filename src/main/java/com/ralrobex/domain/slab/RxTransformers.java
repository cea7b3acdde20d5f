/*
 * Offers two functions that each turn one Reservation into an ObservableSource of that
 * reservation, suited to flatMap. One emits the reservation as it is. The other first recomputes
 * its discount, tax and total from price rules loaded when a subscriber arrives, and changes the
 * reservation object in place.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.domain.route.Journey;
import com.ralrobex.domain.route.Reservation;
import com.ralrobex.domain.repository.ObservableIntMapLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

public class RxTransformers {

    public static Function<Reservation, ObservableSource<Reservation>> wrapInObservable() {
        return new Function<Reservation, ObservableSource<Reservation>>() {
            @Override
            public ObservableSource<Reservation> apply(final Reservation reservation) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Reservation>() {
                    @Override
                    public void subscribe(ObservableEmitter<Reservation> emitter) throws Exception {
                        // Each subscription receives the captured reservation itself, unmodified.
                        emitter.onNext(reservation);
                    }
                });
            }
        };
    }
    public static Function<Reservation, ObservableSource<Reservation>> applyPriceRules(final ObservableIntMapLoader priceRules,
                                                                                              final SlabCalculation.Params params) {
        return new Function<Reservation, ObservableSource<Reservation>>() {
            @Override
            public ObservableSource<Reservation> apply(final Reservation reservation) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Reservation>() {
                    @Override
                    public void subscribe(ObservableEmitter<Reservation> emitter) throws Exception {
                        // The rules are loaded inside subscribe, so every subscription reloads the
                        // map on whichever thread performs the subscribe.
                        Map<Integer, Journey> priceRuleMap = priceRules.loadAll();
                        // The rule is picked by the profile id in params. Both its min and max
                        // values are multiplied by the current total, and the two products are
                        // summed into the discount.
                        Double discount = reservation.getTotal() * priceRuleMap.get(params.profile.getId()).getMinPrice();
                        discount += reservation.getTotal() * priceRuleMap.get(params.profile.getId()).getMaxPrice();
                        reservation.setDiscount(discount);
                        // Tax must be set before the total changes, because it stores the old
                        // total. Example: total 100, minPrice 0.1 and maxPrice 0.05 give discount
                        // 15, tax 100 and new total round(115) = 115.0.
                        reservation.setTax(reservation.getTotal());
                        reservation.setTotal(Double.valueOf(Math.round(reservation.getTax() + discount)));
                        emitter.onNext(reservation);
                    }
                });
            }
        };
    }
}
