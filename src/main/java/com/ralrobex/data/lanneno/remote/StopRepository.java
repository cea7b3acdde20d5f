/*
 * Declares reactive lookups over agency route data: the stops of a route, one stop of a route, and
 * a trip between two stops. RouteRepository implements them, and each lookup signals one value or
 * an error.
 */
package com.ralrobex.data.lanneno.remote;

import com.ralrobex.data.lanneno.entity.Route2;
import com.ralrobex.data.lanneno.entity.Stop2;
import com.ralrobex.domain.agency.Agency2;

import io.reactivex.Observable;

import java.util.List;

public interface StopRepository {
	Observable<List<Stop2>> loadStops(Agency2 agency, int serial);

	Observable<Stop2> loadStop(Agency2 agency, int serial, int stopId);

    Observable<Route2> loadTrip(Agency2 agency, com.ralrobex.domain.agency.Route2 tripRequest);
}
