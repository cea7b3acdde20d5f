/*
 * Binds a ConnectionCommand to one ScanResult2 so the Observable from ConnectionCommand.connect
 * can run doConnect lazily. Each subscription calls subscribe, which hands the emitter straight to
 * the command.
 */
package com.ralrobex.data.lanneno.repository;

import com.ralrobex.wifi.model.ScanResult2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class ConnectionCommandOnSubscribe implements ObservableOnSubscribe<Void> {
	private final ConnectionCommand command;
	private final ScanResult2 request;
	
	private ConnectionCommandOnSubscribe(
			ConnectionCommand command,
			ScanResult2 request) {
		this.command = command;
		this.request = request;
	}
	
	public static ObservableOnSubscribe<Void> create(
			ConnectionCommand command,
			ScanResult2 request) {
		return new ConnectionCommandOnSubscribe(command, request);
	}

	@Override
	public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
	  // doConnect signals completion or error itself, so nothing is emitted here.
	  command.doConnect(request, emitter);
	}
}
