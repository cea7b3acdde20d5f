/*
 * Stores and looks up Wi-Fi BSSID entries in a BssidSsidCache behind two Observables. connect and
 * fetchProfile return lazy Observables whose OnSubscribe classes call back into the
 * package-private overloads of the same names, where the cache is read or written. Both overloads
 * check the cache's expiry first. A write to an expired cache starts from an emptied, re-dated
 * cache, and a read from one gets a fresh entry instead of cached data.
 */
package com.ralrobex.data.lanneno.repository;

import com.ralrobex.data.lanneno.remote.BssidSsidCache;
import com.ralrobex.wifi.profile.BssidEntry;
import com.ralrobex.wifi.profile.WifiConnectionApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import javax.inject.Inject;

public class WifiConnectionRepository implements WifiConnectionApi {

    public BssidSsidCache wifiSource;

    @Inject
    public WifiConnectionRepository(BssidSsidCache wifiSource) {
        this.wifiSource = wifiSource;
    }

    @Override
    public Observable<Void> connect(BssidEntry connection) {
        return Observable.<Void>create(WifiConnectionOnSubscribe.create(this, connection));
    }

    final void connect(BssidEntry connection, ObservableEmitter<Void> emitter) throws
            Exception {
        try {
            // An expired cache is emptied and re-dated before the new entry is stored
            if (this.wifiSource.isExpired()) {
                this.wifiSource.clear();
                this.wifiSource.updateDate();
            }
            // Completion follows the save; as a Void Observable, this stream emits no items.
            this.wifiSource.saveEntry(connection);
            emitter.onComplete();
        } catch (java.lang.Exception ex) {
            emitter.onError(ex);
        }
    }

    @Override
    public Observable<BssidEntry> fetchProfile(String ssid, String bssid) {
        return Observable.create(WifiProfileOnSubscribe.create(this, ssid, bssid));
    }

    final void fetchProfile(String ssid, String bssid, ObservableEmitter<BssidEntry>
            emitter) throws Exception {
        try {
            // An expired cache yields an empty entry instead of a cached one
            BssidEntry entry = !wifiSource.isExpired() ? this.wifiSource.getEntry
                    (ssid, bssid) : new BssidEntry(ssid, bssid, null);
            // Exactly one item is emitted before completion. In the expired case it carries null
            // as its third constructor argument, and the cache is left untouched.
            emitter.onNext(entry);
            emitter.onComplete();
        } catch (java.lang.Exception ex) {
            emitter.onError(ex);
        }
    }
}
