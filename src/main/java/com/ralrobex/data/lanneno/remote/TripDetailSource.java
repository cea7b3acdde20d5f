/*
 * Declares three reactive lookups keyed by agency. Two return TicketInfo2, one by route id and
 * code and one by TicketInfoModel; the third returns a Double for a profile code and two integer
 * components.
 */
package com.ralrobex.data.lanneno.remote;

import com.ralrobex.data.lanneno.entity.TicketInfo2;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.TicketInfoModel;

import io.reactivex.Observable;

public interface TripDetailSource {
	Observable<TicketInfo2> get(Agency2 id, int routeId, String definitionCode);
	Observable<Double> get(String profileCode, Agency2 id, int component1, int component2);

    Observable<TicketInfo2> get(Agency2 id, TicketInfoModel routeInfo);
}
