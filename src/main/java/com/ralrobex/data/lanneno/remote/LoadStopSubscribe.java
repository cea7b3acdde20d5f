/*
 * Defers a single-stop lookup until subscription. It stores its arguments and hands the emitter to
 * RouteRepository.queryStop, which emits the stop or an error.
 */
package com.ralrobex.data.lanneno.remote;

import com.ralrobex.data.lanneno.entity.Stop2;
import com.ralrobex.domain.agency.Agency2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class LoadStopSubscribe implements ObservableOnSubscribe<Stop2> {

	private final RouteRepository repository;
	private final Agency2 request;
	private final int routeId;
	private final int stopId;

	/**
	 * The serial argument is stored as routeId and used as the route number to match.
	 */
	public static ObservableOnSubscribe<Stop2> create(RouteRepository repository,
			Agency2 request, int serial, int stopId) {
		return new LoadStopSubscribe(repository, request, serial, stopId);
	}

	private LoadStopSubscribe(RouteRepository repository, Agency2 request, int routeId, int stopId) {
		this.repository = repository;
		this.request = request;
		this.routeId = routeId;
		this.stopId = stopId;
	}

	/**
	 * Runs on every subscription, so each subscriber triggers a new fare data load.
	 */
	@Override
	public void subscribe(ObservableEmitter<Stop2> emitter) throws Exception {
		repository.queryStop(request, routeId, stopId, emitter);
	}

}
