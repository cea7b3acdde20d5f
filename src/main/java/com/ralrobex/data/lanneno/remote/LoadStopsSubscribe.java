/*
 * Defers loading a route's stop list until subscription. It keeps the repository, agency and route
 * id, and passes the emitter to RouteRepository.queryStops, which signals the list or an error.
 */
package com.ralrobex.data.lanneno.remote;

import com.ralrobex.data.lanneno.entity.Stop2;
import com.ralrobex.domain.agency.Agency2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

final class LoadStopsSubscribe implements ObservableOnSubscribe<List<Stop2>> {

	private final RouteRepository repository;
	private final Agency2 request;
	private final int routeId;

	private LoadStopsSubscribe(RouteRepository repository, Agency2 request, int routeId) {
		this.repository = repository;
		this.request = request;
		this.routeId = routeId;
	}

	public static ObservableOnSubscribe<List<Stop2>> create(RouteRepository repository,
			Agency2 request, int id) {
		return new LoadStopsSubscribe(repository, request, id);
	}

	/**
	 * Runs again for every subscriber, repeating the load each time; exceptions thrown here reach
	 * the emitter as an error.
	 */
	@Override
	public void subscribe(ObservableEmitter<List<Stop2>> emitter) throws Exception {
		repository.queryStops(request, routeId, emitter);
	}


}
