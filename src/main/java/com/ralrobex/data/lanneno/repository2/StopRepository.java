/*
 * Reactive contract for stop and route lookups by agency, with results arriving as RxJava
 * Observables.
 */
package com.ralrobex.data.lanneno.repository2;

import com.ralrobex.data.lanneno.entity.Route2;
import com.ralrobex.data.lanneno.entity.Stop2;
import com.ralrobex.domain.agency.Agency2;

import java.util.List;

import io.reactivex.Observable;

public interface StopRepository
{
	Observable<List<Stop2>> getStops(Agency2 aAgency, int aRoute);
	Observable<Stop2> getNearestStop(Agency2 aAgency, int aLatitude, int aLongitude);
	/**
	 * Takes the domain Route2 but emits the entity Route2, hence the fully qualified parameter
	 * type.
	 */
	Observable<Route2> getRoute(final Agency2 aAgency, com.ralrobex.domain.agency.Route2 aRouteModel);
}
