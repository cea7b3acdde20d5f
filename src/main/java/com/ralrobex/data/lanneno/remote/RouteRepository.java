/*
 * Answers stop and trip queries from locally loaded fare data. Each load method wraps a deferred
 * subscriber that calls back into the matching package-private query method. That method loads the
 * agency's route list through FareDataLoader, selects by route number, and signals one value then
 * completion, or StopNotFoundException. Nothing is cached, so every subscription reloads the data.
 */
package com.ralrobex.data.lanneno.remote;

import android.content.Context;

import com.ralrobex.data.lanneno.FareDataLoader;
import com.ralrobex.data.lanneno.entity.Route2;
import com.ralrobex.data.lanneno.entity.Stop2;
import com.ralrobex.data.lanneno.exception.StopNotFoundException;
import com.ralrobex.domain.agency.Agency2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class RouteRepository implements StopRepository {

	private final Context context;

	@Inject
	RouteRepository(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("Invalid null parameter");
		}
		this.context = context.getApplicationContext();
	}

	@Override
	public Observable<List<Stop2>> loadStops(Agency2 agency, int serial) {
		return Observable.create(LoadStopsSubscribe.create(this, agency, serial));
	}

	/**
	 * Compares each route number case-insensitively with the decimal text of serial; if several
	 * match, the last one wins. If none match, the stops come from the default Route2 built at the
	 * start, and a null list becomes StopNotFoundException. For example, serial 12 matches a route
	 * numbered "12".
	 */
	void queryStops(Agency2 agency, int serial, ObservableEmitter<List<Stop2>> emitter) throws Exception {
		Route2 route = new Route2();
		List<Route2> fareData = new ArrayList<>();
		FareDataLoader loader = new FareDataLoader(agency);

		fareData = (List<Route2>)loader.loadList(context, 2);

		for (Route2 candidate : fareData) {

			route = candidate.getRouteNumber().equalsIgnoreCase(String.valueOf(serial)) ? candidate : route;
		}

		final List<Stop2> stops = route.getStops();

		if (stops != null) {
			emitter.onNext(stops);
			emitter.onComplete();
		} else {
			emitter.onError(new StopNotFoundException());
		}
	}

	@Override
	public Observable<Route2> loadTrip(Agency2 agency, com.ralrobex.domain.agency.Route2 definitionRequest) {
		return Observable.create(LoadTripSubscribe.create(this, agency, definitionRequest));
	}

	/**
	 * Stop names and requested stop ids are compared as integers, so "007" matches "7". A value
	 * that is not numeric throws NumberFormatException, which Observable.create delivers as an
	 * error. The loaded routes are changed in place by setStartStop and setEndStop.
	 */
	void queryTrip(Agency2 agency, com.ralrobex.domain.agency.Route2 routeRequest, ObservableEmitter<Route2> emitter) throws Exception {
		Route2 definition = null;
		List<Route2> fareData = new ArrayList<>();
		FareDataLoader loader = new FareDataLoader(agency);

		fareData = (List<Route2>)loader.loadList(context, 2);

		for (Route2 routePlan : fareData) {

			// Only routes numbered as the request's route id that have at least one stop are
			// considered. The last such route is emitted.
			if (routePlan.getRouteNumber().equalsIgnoreCase(routeRequest.getRouteId()) && routePlan.getStops() != null && !routePlan.getStops().isEmpty()) {
				//get starting stop and arrival stop
				for (Stop2 stop : routePlan.getStops()) {
					// If several stops share a number, the later one overwrites the earlier as the
					// start stop, and the same applies to the end stop.
					if (Integer.parseInt(stop.getName()) == Integer.parseInt(routeRequest.getStartStop().getId())) {
						routePlan.setStartStop(stop);
					}
					if (Integer.parseInt(stop.getName()) == Integer.parseInt(routeRequest.getEndStop().getId())) {
						routePlan.setEndStop(stop);
					}
				}
				definition = routePlan;
			}
		}


		if (definition != null) {
			emitter.onNext(definition);
			emitter.onComplete();
		} else {
			emitter.onError(new StopNotFoundException());
		}
	}

	@Override
	public Observable<Stop2> loadStop(Agency2 agency, int routeId, int stopId) {
		return Observable.create(LoadStopSubscribe.create(this, agency, routeId, stopId));
	}

	/**
	 * The route is chosen as in queryStops. Within it, the last stop whose name equals stopId as
	 * text is kept. If no stop matches but the route has a stop list, the default Stop2 is still
	 * emitted as a success. The error is raised only when the stop list is null.
	 */
	final void queryStop(Agency2 agency, int routeId, int stopId, ObservableEmitter<Stop2> emitter)
			throws Exception {
		Route2 route = new Route2();
		Stop2 foundStop = new Stop2();
		List<Route2> fareData = new ArrayList<>();
		FareDataLoader loader = new FareDataLoader(agency);

		fareData = (List<Route2>)loader.loadList(context, 2);

		for (Route2 candidate : fareData) {

			route = candidate.getRouteNumber().equalsIgnoreCase(String.valueOf(routeId)) ? candidate : route;
		}

		final List<Stop2> stops = route.getStops();

		if (stops != null) {
			for (Stop2 stop : route.getStops()) {

				foundStop = stop.getName().equalsIgnoreCase(stopId+"") ? stop : foundStop;
			}
		}


		if (stops != null) {
			emitter.onNext(foundStop);
			emitter.onComplete();
		} else {
			emitter.onError(new StopNotFoundException());
		}
	}


}
