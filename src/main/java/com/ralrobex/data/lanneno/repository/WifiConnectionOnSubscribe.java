/*
 * Captures one BssidEntry and the repository that will store it, so
 * WifiConnectionRepository.connect can defer the work until subscription. subscribe forwards the
 * emitter to the repository's two-argument connect, which signals completion or error.
 */
package com.ralrobex.data.lanneno.repository;

import com.ralrobex.wifi.profile.BssidEntry;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class WifiConnectionOnSubscribe implements ObservableOnSubscribe<Void> {
	private final WifiConnectionRepository repository;
	private final BssidEntry connection;
	
	private WifiConnectionOnSubscribe(
			WifiConnectionRepository repository,
			BssidEntry connection) {
		this.repository = repository;
		this.connection = connection;
	}
	
	public static ObservableOnSubscribe<Void> create(
			WifiConnectionRepository repository,
			BssidEntry connection) {
		return new WifiConnectionOnSubscribe(repository, connection);
	}

	@Override
	public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
	  repository.connect(connection, emitter);
	}
}
