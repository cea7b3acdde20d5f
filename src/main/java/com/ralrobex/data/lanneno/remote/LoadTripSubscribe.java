/*
 * Defers a trip lookup until subscription. It pairs an agency with a domain-level trip request and
 * lets RouteRepository.queryTrip emit the matching entity-level route.
 */
package com.ralrobex.data.lanneno.remote;

import com.ralrobex.data.lanneno.entity.Route2;
import com.ralrobex.domain.agency.Agency2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class LoadTripSubscribe implements ObservableOnSubscribe<Route2> {

	private final RouteRepository repository;
	private final Agency2 request;

	/**
	 * Holds the domain Route2, which carries the route id and start and end stop ids; the emitted
	 * value is the entity Route2 of the same simple name.
	 */
	private final com.ralrobex.domain.agency.Route2 tripRequest;

	private LoadTripSubscribe(RouteRepository repository, Agency2 request, com.ralrobex.domain.agency.Route2 definitionRequest) {
		this.repository = repository;
		this.request = request;
		this.tripRequest = definitionRequest;
	}

	public static ObservableOnSubscribe<Route2> create(RouteRepository repository,
			Agency2 request, com.ralrobex.domain.agency.Route2 definitionRequest) {
		return new LoadTripSubscribe(repository, request, definitionRequest);
	}

	/**
	 * Called once per subscription; exceptions thrown by queryTrip become an error for that
	 * subscriber.
	 */
	@Override
	public void subscribe(ObservableEmitter<Route2> emitter) throws Exception {
		repository.queryTrip(request, tripRequest, emitter);
	}


}
