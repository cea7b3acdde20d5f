/*
 * Turns a connection request into a completion-only Observable. connect builds a
 * ConnectionCommandOnSubscribe that calls back into doConnect on subscription, and doConnect
 * writes the request into the injected ScanResultSink.
 */
package com.ralrobex.data.lanneno.repository;

import com.ralrobex.data.lanneno.remote.ScanResultSink;
import com.ralrobex.wifi.connection.ConnectionAction;
import com.ralrobex.wifi.model.ScanResult2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import javax.inject.Inject;

public class ConnectionCommand implements ConnectionAction {

    public ScanResultSink wifiSource;

    @Inject
    public ConnectionCommand(ScanResultSink wifiSource) {
        this.wifiSource = wifiSource;
    }
    @Override
    public Observable<Void> connect(ScanResult2 request) {
        // Nothing is written until something subscribes, and each subscriber triggers its own
        // reset and save on the sink.
        return Observable.<Void>create(
                ConnectionCommandOnSubscribe.create(this, request));
    }

    final void doConnect(ScanResult2 request, ObservableEmitter<Void> emitter) throws Exception {
        // Any exception from reset or save reaches the subscriber as onError instead of
        // propagating out of doConnect.
        try {
            // Clears the sink before storing the new request
            wifiSource.reset();
            wifiSource.save(request);
            // A Void Observable emits no items, so completion is the only success signal.
            emitter.onComplete();
        } catch (java.lang.Exception ex) {
            emitter.onError(ex);
        }
    }
}
