/*
 * Declares reactive TicketInfoModel lookups by code or by calculation from an existing model, plus
 * a Double distance query keyed by a string, an Agency2 and two integers.
 */
package com.ralrobex.domain.repository;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.TicketInfoModel;
import io.reactivex.Observable;

public interface ObservableScalarQuery {

    Observable<TicketInfoModel> findByCode(Agency2 key, int offset, String code);

    Observable<TicketInfoModel> calculate(Agency2 key, TicketInfoModel route);

    Observable<Double> getDistance(String key, Agency2 source, int destination, int value);
}
